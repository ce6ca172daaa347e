/*
 * Form for creating or editing a child account: name, birthday, sex, and an avatar chosen from a
 * four-column grid. Each user choice is pushed straight into the presenter through its setters,
 * and the save button submits the trimmed name. The presenter answers through showAvatars,
 * showError and onSaveSuccess. Two intent extras set the mode: childDetail prefills the form from
 * an existing account, and childDetailForMy shows the back icon, lets key events through and skips
 * reopening MainActivity after a save.
 */
package com.ralretro.aicourse.task.child;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.ralretro.aicourse.api.bean.ChildBean;
import com.ralretro.aicourse.api.entity.AvatarEntity;
import com.ralretro.aicourse.base.mvp.BaseActivity;
import com.ralretro.aicourse.customview.GridItemDecoration;
import com.ralretro.aicourse.customview.RegularTextView;
import com.ralretro.aicourse.domain.ControlManager;
import com.ralretro.aicourse.utils.ClickUtilsWrapper;
import com.ralretro.makerzoid.R;

import java.util.Calendar;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class ChildActivity extends BaseActivity<IChildContract.IView, IChildContract.IPresenter> implements IChildContract.IView {
    @BindView(R.id.v_statusBar)
    View vStatusBar;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.tv_save)
    RegularTextView tvSave;
    @BindView(R.id.tv_childBirthday)
    RegularTextView tvBirthday;
    @BindView(R.id.et_childName)
    EditText etChildName;
    @BindView(R.id.v_boySelect)
    View vBoySelect;
    @BindView(R.id.v_girlSelect)
    View vGirlSelect;
    @BindView(R.id.iv_boy)
    ImageView ivBoy;
    @BindView(R.id.iv_girl)
    ImageView ivGirl;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    /**
     * The adapter renders items, which is the same list object, so showAvatars and selection
     * changes only need a notify to appear.
     */
    public MultiTypeAdapter adapter;
    public Items items;
    public ChildItemBinder avatarBinder;

    @Override
    public int getLayoutId() {
        return R.layout.activity_child;
    }

    @Override
    public void initListener() {
        super.initListener();

        ClickUtilsWrapper.setOnClickListener(ivBack, this::onBackClick);
        ClickUtilsWrapper.setOnClickListener(tvSave, this::onSaveClick);
        ClickUtilsWrapper.setOnClickListener(tvBirthday, this::onBirthdayClick);
        ClickUtilsWrapper.setOnClickListener(ivBoy, this::onBoyClick);
        ClickUtilsWrapper.setOnClickListener(ivGirl, this::onGirlClick);
    }

    /**
     * Marks each avatar whose name equals the clicked one as selected and clears the rest, so
     * entries sharing a name are all selected together. Each item's name must be non-null because
     * equals is called on it. The name is then stored in the presenter and the grid is redrawn.
     */
    public final void onAvatarSelected(AvatarEntity entity) {
        for (Object item : items) {
            if (item instanceof AvatarEntity) {
                AvatarEntity avatarEntity = (AvatarEntity) item;
                avatarEntity.setSelect(avatarEntity.getName().equals(entity.getName()));
            }
        }
        if (getPresenter() != null) {
            getPresenter().setAvatar(entity.getName());
        }
        adapter.notifyDataSetChanged();
    }

    public final void onBackClick(View v) {
        finish();
    }

    public final void onSaveClick(View v) {
        if (getPresenter() != null) {
            getPresenter().submitChild(etChildName.getText().toString().trim());
        }
    }

    public final void onBirthdayClick(View v) {
        Calendar c = Calendar.getInstance();
        // The dialog is built without a date-set listener. The positive button is re-wired after
        // show(), because the dialog's buttons exist only once it has been shown. Calendar.MONTH
        // is zero-based, as DatePickerDialog expects.
        DatePickerDialog dialog = new DatePickerDialog(this, null, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener((v1) -> onDateSet(dialog, v1));
    }

    /**
     * DatePicker months run from 0 to 11, hence the +1. Picking 5 March 2015 yields 2015-3-5, with
     * no zero padding. The dialog is dismissed here because the replaced button listener no longer
     * closes it.
     */
    public final void onDateSet(DatePickerDialog dialog, View v) {
        String select = dialog.getDatePicker().getYear() + "-"
                + (dialog.getDatePicker().getMonth() + 1) + "-"
                + dialog.getDatePicker().getDayOfMonth();
        tvBirthday.setText(select);
        if (getPresenter() != null) {
            getPresenter().setBirthday(select);
        }
        dialog.dismiss();
    }

    /**
     * Sends sex code 1; onGirlClick sends 2, and fillFromIntent reads the same codes back to set
     * the indicators.
     */
    public final void onBoyClick(View v) {
        vGirlSelect.setVisibility(View.GONE);
        vBoySelect.setVisibility(View.VISIBLE);
        if (getPresenter() != null) {
            getPresenter().setSex(1);
        }
    }

    public final void onGirlClick(View v) {
        vGirlSelect.setVisibility(View.VISIBLE);
        vBoySelect.setVisibility(View.GONE);
        if (getPresenter() != null) {
            getPresenter().setSex(2);
        }
    }

    @Override
    public void initData() {
        super.initData();

        // Avatar clicks flow from ChildItemBinder to onAvatarSelected. The presenter's init runs
        // only after the adapter and layout are attached to the list.
        adapter = new MultiTypeAdapter();
        items = new Items();
        avatarBinder = new ChildItemBinder();
        avatarBinder.setCallback(this::onAvatarSelected);
        adapter.register(AvatarEntity.class, avatarBinder);
        adapter.setItems(items);
        // Four avatars per row.
        rvList.setLayoutManager(new GridLayoutManager(this, 4));
        rvList.addItemDecoration(
                new GridItemDecoration(getResources().getDimensionPixelSize(com.ralretro.adapt_ui.R.dimen.dp_96),
                        getResources().getDimensionPixelSize(com.ralretro.adapt_ui.R.dimen.dp_65),
                        getResources().getDimensionPixelSize(com.ralretro.adapt_ui.R.dimen.dp_96),
                        getResources().getDimensionPixelSize(com.ralretro.adapt_ui.R.dimen.dp_56)));
        rvList.setAdapter(adapter);
        if (getPresenter() != null) {
            getPresenter().init();
        }
    }

    @Override
    public void initView() {
        super.initView();
        applyStatusBarLayout(vStatusBar);
        fillFromIntent();
    }

    /**
     * Can run more than once, because onNewIntent calls it again after setIntent. With no
     * presenter, the whole childDetail prefill is skipped, but the back icon is still set.
     */
    public final void fillFromIntent() {
        if (getIntent() == null) {
            return;
        }
        if (getIntent().getSerializableExtra("childDetail") != null) {
            ChildBean.AccountList accountList = (ChildBean.AccountList) getIntent().getSerializableExtra("childDetail");
            if (getPresenter() != null) {
                getPresenter().setSex(accountList.getSex());
                // Codes other than 1 and 2 leave both sex indicators as they were.
                if (accountList.getSex() == 1) {
                    vBoySelect.setVisibility(View.VISIBLE);
                    vGirlSelect.setVisibility(View.GONE);
                } else if (accountList.getSex() == 2) {
                    vBoySelect.setVisibility(View.GONE);
                    vGirlSelect.setVisibility(View.VISIBLE);
                }

                getPresenter().setChildId(accountList.getId());
                etChildName.setText(accountList.getName(), TextView.BufferType.EDITABLE);

                getPresenter().setBirthday(accountList.getBirthday_day());
                tvBirthday.setText(accountList.getBirthday_day());

                getPresenter().setAvatar(accountList.getAvater_no());
                // Selects the saved avatar among whatever items currently holds; a later
                // showAvatars call replaces these entities.
                for (Object item : items) {
                    if (item instanceof AvatarEntity) {
                        AvatarEntity avatarEntity = (AvatarEntity) item;
                        avatarEntity.setSelect(avatarEntity.getName().equals(accountList.getAvater_no()));
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
        // The back icon's visibility also serves as the mode flag that onKeyDown reads.
        if (getIntent().getBooleanExtra("childDetailForMy", false)) {
            ivBack.setVisibility(View.VISIBLE);
        } else {
            ivBack.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSaveSuccess() {
        if (getIntent() == null) {
            ControlManager.getInstance().openMain(this, null);
        } else if (getIntent().getBooleanExtra("childDetailForMy", false)) {

        } else {
            ControlManager.getInstance().openMain(this, null);
        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public IChildContract.IPresenter createPresenter() {
        return new ChildPresenter();
    }

    @Override
    public void showAvatars(List avatars) {
        items.clear();
        items.addAll(avatars);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showError(String errorMsg) {
        ToastUtils.showShort(errorMsg);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (ivBack.getVisibility() == View.GONE) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent, and so fillFromIntent and onSaveSuccess, see the new extras
        // instead of the launch ones.
        setIntent(intent);
        fillFromIntent();
    }
}
