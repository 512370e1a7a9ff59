/*
 * Base screen for secondary pages that wires an optional header bar found in the window's decor
 * view: a back button, title views, a right-hand image or word menu, and a search row. initView
 * looks up each widget by id and hides all of them except the back button. Subclasses then reveal
 * parts by calling setTitle, setRightImageMenu, setRightWordMenu or setupSearch. Clicks on either
 * menu button come back through onClick to onRightMenuClicked, which subclasses override.
 */
package huawei.w3.selsavan.itravel.common.base;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import huawei.w3.selsavan.itravel.R;
import huawei.w3.selsavan.itravel.common.LogUtils;
import huawei.w3.selsavan.itravel.common.utils.Tools;
import huawei.w3.selsavan.itravel.common.view.ClearEditText;

public abstract class SecondaryBaseActivity extends BaseActivity implements View.OnClickListener {
    // 标题
    private TextView textTitleSecondary;
    private TextView textTitleSecondaryReal;
    // 菜单
    private ImageButton mImageButtonMenu;
    private Button mButtonMenu;
    // 返回
    View buttonBack;
    // 搜索
    protected ClearEditText mEditSearch;
    private LinearLayout mLineSearch;

    @Override
    protected void initData() {
        LogUtils.log();
    }

    @Override
    protected void initView() {
        // Every lookup is null-checked because a layout may leave out any header widget. The back
        // button just runs the activity's normal back handling.
        buttonBack = getDecorView().findViewById(R.id.image_button_back_secondary);
        if (buttonBack != null) {
            buttonBack.setOnClickListener(v -> onBackPressed());
        }
        textTitleSecondary = getDecorView().findViewById(R.id.text_title_secondary);
        if (textTitleSecondary != null) {
            textTitleSecondary.setVisibility(View.GONE);
        }

        textTitleSecondaryReal = getDecorView().findViewById(R.id.text_title_secondary_real);
        if (textTitleSecondaryReal != null) {
            textTitleSecondaryReal.setVisibility(View.GONE);
        }
        mImageButtonMenu = getDecorView().findViewById(R.id.image_button_menu_secondary);
        if (mImageButtonMenu != null) {
            mImageButtonMenu.setVisibility(View.GONE);
        }
        mButtonMenu = getDecorView().findViewById(R.id.button_menu_secondary);
        if (mButtonMenu != null) {
            mButtonMenu.setVisibility(View.GONE);
        }

        mLineSearch = getDecorView().findViewById(R.id.line_search);
        if (mLineSearch != null) {
            mLineSearch.setVisibility(View.GONE);
        }
        mEditSearch = getDecorView().findViewById(R.id.edit_search_condition);
    }

    private View getDecorView() {
        return getWindow().getDecorView();
    }

    @Override
    public void setTitle(String title) {
        // When both title views exist, the real one shows the text and the other is made visible
        // but emptied, so only one copy appears. With only the first view present, that view shows
        // the text.
        if (textTitleSecondary != null) {
            textTitleSecondary.setText(title);
            textTitleSecondary.setVisibility(View.VISIBLE);
        }
        if (textTitleSecondaryReal != null) {
            textTitleSecondaryReal.setText(title);
            if (textTitleSecondary != null) {
                textTitleSecondary.setText("");
            }
            textTitleSecondaryReal.setVisibility(View.VISIBLE);
        }
    }

    public void setRightImageMenu(int imageResId) {
        if (mImageButtonMenu != null) {
            mImageButtonMenu.setImageResource(imageResId);
            mImageButtonMenu.setVisibility(View.VISIBLE);
            // The activity itself is the listener, so clicks arrive in onClick.
            mImageButtonMenu.setOnClickListener(this);
        }
    }

    /**
     * A null title, or a layout without the word menu, leaves the word menu hidden.
     */
    public void setRightWordMenu(String title) {
        if (title != null && mButtonMenu != null) {
            mButtonMenu.setText(title);
            mButtonMenu.setVisibility(View.VISIBLE);
            mButtonMenu.setOnClickListener(this);
        }
    }

    public void setupSearch(String hint, ClearEditText.TextContentDelegate delegate, boolean hideBackButton) {
        if (mLineSearch != null) {
            mLineSearch.setVisibility(View.VISIBLE);
            mEditSearch.setHint(hint);
            mEditSearch.setDelegate(delegate);
            if (buttonBack != null) {
                // True removes the back button from the layout (GONE), and false shows it.
                buttonBack.setVisibility(hideBackButton ? View.GONE : View.VISIBLE);
            }
        }
    }

    public boolean searchMode() {
        // True only when the search field exists and holds text: for example, "a" gives true and
        // "" gives false.
        return mEditSearch != null && !Tools.isEmpty(mEditSearch.getText().toString());
    }

    @Override
    protected boolean onBack() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // Both the image menu and the word menu share this path, so a subclass gets one callback
        // whichever menu is shown.
        if (v.getId() == R.id.image_button_menu_secondary || v.getId() == R.id.button_menu_secondary) {
            onRightMenuClicked();
        }
    }

    /**
     * By default this only logs; subclasses override it to act on the right-hand menu.
     */
    public void onRightMenuClicked() {
        LogUtils.log();
    }
}
