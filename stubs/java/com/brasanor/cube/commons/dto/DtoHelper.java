package com.brasanor.cube.commons.dto;

import java.util.List;

import org.springframework.beans.BeanUtils;

/**
 * 框架替身（stubs/）：DTO 与 EO 之间按同名属性复制，源为空时不复制
 */
public class DtoHelper {

    public static void dto2Eo(Object dto, Object eo) {
        if (dto != null) {
            BeanUtils.copyProperties(dto, eo);
        }
    }

    public static void eo2Dto(Object eo, Object dto) {
        dto2Eo(eo, dto);
    }

    public static <D> void eoList2DtoList(List<?> eoList, List<D> dtoList, Class<D> dtoClass) {
        for (Object eo : eoList) {
            D dto = BeanUtils.instantiateClass(dtoClass);
            BeanUtils.copyProperties(eo, dto);
            dtoList.add(dto);
        }
    }
}
