package com.selsavan.scfblibrary.comp;

import com.selsavan.scnetwork.file.SCFileEntity;

/**
 ** 自定义评价音频播放委托
 **/
@FunctionalInterface
public interface SCFBDelegateAudio {

    /**
     * 点击音频播放按钮后回调
     */
    void onAudioClicked(SCFileEntity entity);
}
