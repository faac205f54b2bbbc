/* Stand-in for the Weex SDK's image-loader adapter type (the Weex SDK is not served by any registry). */
package com.taobao.weex.adapter;

import android.widget.ImageView;

public interface IWXImgLoaderAdapter {
    void setImage(String url, ImageView view);
}
