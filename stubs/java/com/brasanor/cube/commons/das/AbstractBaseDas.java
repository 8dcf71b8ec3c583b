package com.brasanor.cube.commons.das;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.conditions.query.QueryChainWrapper;
import com.baomidou.mybatisplus.extension.toolkit.ChainWrappers;
import com.brasanor.cube.commons.mapper.ICubeBaseMapper;
import com.brasanor.eo.BaseEo;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 框架替身（stubs/）：通用 Das，按实体非空字段查询，按主键更新非空字段
 */
public abstract class AbstractBaseDas<E extends BaseEo> {

    @Autowired
    protected ICubeBaseMapper<E> mapper;

    /**
     * 按非空字段查询，多条时取第一条
     */
    public E selectOne(E eo) {
        List<E> eoList = select(eo);
        return eoList.isEmpty() ? null : eoList.get(0);
    }

    public List<E> select(E eo) {
        return mapper.selectList(new QueryWrapper<>(eo));
    }

    public int insert(E eo) {
        return mapper.insert(eo);
    }

    public int insertBatch(List<E> eoList) {
        return mapper.insertBatch(eoList);
    }

    public int update(E eo) {
        return mapper.updateById(eo);
    }

    public int updateSelective(E eo) {
        return update(eo);
    }

    public E selectByPrimaryKey(Long id) {
        return mapper.selectById(id);
    }

    public int logicDeleteById(Long id) {
        return mapper.deleteById(id);
    }

    public PageInfo<E> selectPage(E eo, Integer pageNum, Integer pageSize) {
        PageHelper.startPage(pageNum, pageSize);
        return new PageInfo<>(select(eo));
    }

    public QueryChainWrapper<E> filter() {
        return ChainWrappers.queryChain(mapper);
    }
}
