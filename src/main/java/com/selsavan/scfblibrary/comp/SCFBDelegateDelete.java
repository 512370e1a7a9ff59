package com.selsavan.scfblibrary.comp;

import com.selsavan.scnetwork.file.SCFileEntity;

/**
 ** 自定义评价图片删除委托
 **/
@FunctionalInterface
public interface SCFBDelegateDelete {

    /**
     * 删除点击监听
     */
    void onDeleteClicked(SCFileEntity entity);
}
