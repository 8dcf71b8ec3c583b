package com.brasanor.huieryun.cache.api;

/**
 * 框架替身（stubs/）：缓存服务接口
 */
public interface ICacheService {

    <T> T hget(String group, String key, String field, Class<T> clazz);

    void hset(String group, String key, String field, Object value, int expireSeconds);
}
