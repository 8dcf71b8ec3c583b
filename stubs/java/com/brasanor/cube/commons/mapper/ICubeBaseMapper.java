package com.brasanor.cube.commons.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.List;

/**
 * 框架替身（stubs/）：通用 Mapper，在 mybatis-plus 的 BaseMapper 上加批量插入
 */
public interface ICubeBaseMapper<T> extends BaseMapper<T> {

    default int insertBatch(List<T> list) {
        list.forEach(this::insert);
        return list.size();
    }
}
