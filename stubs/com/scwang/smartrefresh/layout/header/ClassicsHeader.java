// Stand-in for SmartRefreshLayout 1.x com.scwang.smartrefresh.layout.header.ClassicsHeader: the
// text header shown above the content while it is pulled down and refreshing.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;

import com.scwang.smartrefresh.layout.internal.ClassicsView;

public class ClassicsHeader extends ClassicsView<ClassicsHeader> {
    public ClassicsHeader(Context context) {
        super(context, new String[]{"下拉可以刷新", "释放立即刷新", "正在刷新...", "刷新完成", "刷新失败"});
    }
}
