package com.brasanor.huieryun.cache.api;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;

/**
 * 缓存替身（stubs/）：进程内存里的哈希缓存，过期时间不生效
 */
@Component
public class MemoryCacheService implements ICacheService {

    private final Map<String, Object> cache = new ConcurrentHashMap<>();

    @Override
    public <T> T hget(String group, String key, String field, Class<T> clazz) {
        return clazz.cast(cache.get(group + ":" + key + ":" + field));
    }

    @Override
    public void hset(String group, String key, String field, Object value, int expireSeconds) {
        cache.put(group + ":" + key + ":" + field, value);
    }
}
