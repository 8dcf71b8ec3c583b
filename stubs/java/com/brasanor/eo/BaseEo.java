package com.brasanor.eo;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableLogic;

import lombok.Data;

/**
 * 框架替身（stubs/）：实体基类，dr 为逻辑删除标识（0 有效，1 删除）
 */
@Data
public class BaseEo {

    @TableId(type = IdType.ASSIGN_ID)
    private Long id;

    private Long tenantId;

    private Long instanceId;

    @TableLogic
    private Integer dr;
}
