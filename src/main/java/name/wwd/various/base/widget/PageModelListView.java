/*
 * List view that builds its own header and footer rows, each with a text label and a progress
 * area, and holds public paging state that calling code reads and updates. The header and footer
 * are created once in the constructor, and the page numbers, page size, hasMore and selection
 * fields are plain public fields with no logic here.
 */
package name.wwd.various.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import name.wwd.various.base.R;

public class PageModelListView extends ListView {

    public LinearLayout llHeaderView = null;

    public TextView tvHeaderView = null;

    public LinearLayout pbHeaderView = null;

    public LinearLayout llFooterView = null;

    public TextView tvFooterView = null;

    public LinearLayout pbFooterView = null;

    /**
     * Paging starts with no page loaded (0) and page 1 as the next to fetch; nothing in this class
     * advances them.
     */
    public int lastPage = 0;

    public int nextPage = 1;

    public int pageSize = 7;

    public boolean hasMore = true;

    public boolean isSetSelection = false;

    public int selection = 0;

    public PageModelListView(Context context) {
        super(context);
        init(context);
    }

    public PageModelListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PageModelListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {

        /** 头部 */
        llHeaderView = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.base_lv_header_or_footer, null);
        // Added during construction, before any adapter can be set, which older ListView versions
        // require for header views.
        addHeaderView(llHeaderView);
        tvHeaderView = (TextView) llHeaderView.findViewById(R.id.tv_loaddata);
        pbHeaderView = (LinearLayout) llHeaderView
                .findViewById(R.id.pb_loaddata);

        /** 尾部 */
        llFooterView = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.base_lv_header_or_footer, null);
        addFooterView(llFooterView);
        tvFooterView = (TextView) llFooterView.findViewById(R.id.tv_loaddata);
        pbFooterView = (LinearLayout) llFooterView
                .findViewById(R.id.pb_loaddata);

    }

}
