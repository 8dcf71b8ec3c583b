package com.brasanor.util;

import com.baomidou.mybatisplus.core.toolkit.IdWorker;

/**
 * 框架替身（stubs/）：分布式ID生成，交给 mybatis-plus 的雪花算法
 */
public class IdGenrator {

    public static Long getDistributedId() {
        return IdWorker.getId();
    }
}
