package com.selsavan.scfblibrary.comp;

import java.util.List;

/**
 ** 自定义评价图片点击回调
 **/
@FunctionalInterface
public interface SCFBDelegatePicture {

    /**
     * 图片点击监听
     */
    void onPictureClicked(int position, List<String> pictures);
}
