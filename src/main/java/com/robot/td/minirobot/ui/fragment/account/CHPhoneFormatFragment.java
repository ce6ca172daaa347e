/*
 * Lets the user enter an account either as a phone number with a country zone or as an email
 * address, switching between the two with a tab or a change button. The mode is kept in the shared
 * "IsEmail" preference, not in a field. mChangeBtn flips that preference, and updateAccountType
 * restyles the views and keeps the selected tab in step. initView builds the zone list from
 * string-array resources, one per letter, and the picker saves the chosen zone in the "zone"
 * preference. onAccountChanged and onZoneChanged are empty public hooks that run after account
 * edits and zone picks.
 */
package com.robot.td.minirobot.ui.fragment.account;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.tabs.TabLayout;
import com.mob.tools.utils.ResHelper;
import com.robot.td.minirobot.R;
import com.robot.td.minirobot.base.BaseFragment;
import com.robot.td.minirobot.utils.LangUtils;
import com.robot.td.minirobot.utils.ResUtils;
import com.robot.td.minirobot.utils.SpUtils;
import com.robot.td.minirobot.utils.Utils;

import java.util.ArrayList;

public class CHPhoneFormatFragment extends BaseFragment {

    @BindView(R.id.tl_content)
    TabLayout mTabLayout;

    @BindView(R.id.accountTextView)
    TextView _accountTextView;
    @BindView(R.id.accountEditText)
    EditText _accountEditText;
    @BindView(R.id.zoneBtn)
    TextView mZoneBtn;
    @BindView(R.id.changeBtn)
    SimpleDraweeView mChangeBtn;
    @BindView(R.id.iv_email)
    ImageView mIvEmail;

    /**
     * These two lists are parallel: index i holds one letter and that letter's "Name +code"
     * entries. The picker and findZoneIndex rely on the indexes matching.
     */
    ArrayList<String> countryGroups = new ArrayList<>();
    ArrayList<ArrayList<String>> countryCodeLists = new ArrayList<>();
    OptionsPickerView pickerView;
    /**
     * The tab that matches the current mode. It lets the tab listener tell a user's tab switch
     * from the selectTab call made in updateAccountType.
     */
    TabLayout.Tab selectedTab;

    /**
     * The layout given to bindLayout in initLayout.
     */
    int layoutRes = R.layout.ch_phone_format;

    public void onAccountChanged() {

    }

    public void onZoneChanged() {

    }

    @Override
    public void initView() {
        super.initView();

        // Each letter's array is looked up by name. A letter whose array is empty is skipped, so
        // the picker never shows an empty group.
        String[] groups = {"a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n",
                "o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "z"};
        for (String str : groups) {
            String[] countries = ResUtils.getStringArray(
                    ResHelper.getStringArrayRes(activity, "smssdk_country_group_" + str));
            if (countries.length > 0) {
                countryGroups.add(str.toUpperCase());

                ArrayList<String> list = new ArrayList<>();
                for (String string : countries) {
                    // Each entry is split on the comma into a name and digits; for example,
                    // "Name,44" becomes "Name +44".
                    String[] countryAndZone = string.split(",");
                    list.add(countryAndZone[0] + " +" + countryAndZone[1]);
                }
                countryCodeLists.add(list);
            }
        }
    }

    @Override
    public void initEvent() {
        super.initEvent();

        _accountEditText.addTextChangedListener(phoneTextWatcher);

        mZoneBtn.setOnClickListener(v -> {
            if (pickerView == null) {
                // The zone is the last space-separated token, so "Name +44" gives "+44" even if
                // the name contains spaces. It is saved so that onResume restores it.
                pickerView = new OptionsPickerBuilder(activity, (options1, option2, options3, v1) -> {
                    String[] zoneStrings = countryCodeLists.get(options1).get(option2).split(" ");
                    String zone = zoneStrings[zoneStrings.length - 1];
                    mZoneBtn.setText(zone);

                    SpUtils.putString("zone", zone);

                    onAccountChanged();
                    onZoneChanged();
                })
                    .setContentTextSize(16)
                    .setTitleText(ResUtils.getString(R.string.itemBtn_select))
                    .build();
                // The picker is built once, with letters as the first column and each letter's
                // entries as the linked second column.
                pickerView.setPicker(countryGroups, countryCodeLists);
            }
            // Each time it opens, the picker starts on the entry that matches the current zone
            // text.
            int[] choices = findZoneIndex();
            pickerView.setSelectOptions(choices[0], choices[1]);
            pickerView.show();
        });

        mChangeBtn.setOnClickListener(v -> {
            // Flips the stored mode; updateAccountType then restyles the views to match it.
            SpUtils.putBoolean("IsEmail", !SpUtils.getBoolean("IsEmail"));

            updateAccountType();
        });

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // updateAccountType sets selectedTab before calling selectTab, so its own
                // selection matches and does not click again; this prevents a loop. A tab the user
                // picks differs, so the mode is flipped.
                if (!tab.equals(selectedTab)) {
                    mChangeBtn.performClick();
                    selectedTab = tab;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public void initLayout() {
        super.initLayout();
        bindLayout(layoutRes);

        // INVISIBLE keeps the button's space, and the tab listener can still trigger it through
        // performClick.
        mChangeBtn.setVisibility(View.INVISIBLE);
    }

    TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            onAccountTextChanged(s);
        }
    };

    public void onAccountTextChanged(Editable s) {
        boolean isPhone = !SpUtils.getBoolean("IsEmail");
        // Numbers in the +86 zone are limited to 11 digits
        if (isPhone && s.length() > 11 && mZoneBtn.getText().toString().equals("+86")) {
            // Removes the character just typed before the cursor. For example, a 12th digit at the
            // end gives selection 12..12 and delete(11, 12). The edit fires afterTextChanged again
            // with 11 characters, and that pass calls onAccountChanged.
            s.delete(_accountEditText.getSelectionStart() - 1, _accountEditText.getSelectionEnd());
        } else {
            onAccountChanged();
        }
    }

    /**
     * A linear search for the entry whose last token equals the zone text; with no match it
     * returns {0, 0}, the first entry of the first group.
     */
    private int[] findZoneIndex() {
        for (int i = 0; i < countryCodeLists.size(); i++) {
            ArrayList<String> group = countryCodeLists.get(i);
            for (int j = 0; j < group.size(); j++) {
                String[] countryCode = group.get(j).split(" ");
                if (countryCode[countryCode.length - 1].equals(mZoneBtn.getText().toString())) {
                    return new int[]{i, j};
                }
            }
        }
        return new int[]{0, 0};
    }

    /**
     * Email mode needs non-empty text that passes Utils.isEmail. Phone mode needs non-empty text,
     * and Utils.isPhoneNumber is checked only for "+86"; other zones accept any non-empty input.
     */
    public boolean isAccountValid() {
        boolean isEmail = SpUtils.getBoolean("IsEmail");
        return isEmail
                ? (_accountEditText.length() != 0 && Utils.isEmail(_accountEditText.getText().toString()))
                : (_accountEditText.length() != 0
                && (!mZoneBtn.getText().toString().equals("+86")
                || Utils.isPhoneNumber(_accountEditText.getText().toString())));
    }

    private void updateAccountType() {
        boolean isEmail = SpUtils.getBoolean("IsEmail");
        if (isEmail) {
            _accountTextView.setText(R.string.Email);
            mZoneBtn.setVisibility(View.INVISIBLE);
            mIvEmail.setVisibility(View.VISIBLE);
            _accountEditText.setHint(R.string.EnterEmail);
            _accountEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            mChangeBtn.setImageResource(R.drawable.icon_phone);

            // selectedTab is assigned before selectTab so the listener sees no change and does not
            // flip the mode again.
            selectedTab = mTabLayout.getTabAt(1);
        } else {
            _accountTextView.setText(R.string.PhoneNum);
            mZoneBtn.setVisibility(View.VISIBLE);
            mIvEmail.setVisibility(View.INVISIBLE);
            _accountEditText.setHint(R.string.EnterPhoneNum);
            _accountEditText.setInputType(InputType.TYPE_CLASS_PHONE);
            mChangeBtn.setImageResource(R.drawable.icon_email);

            selectedTab = mTabLayout.getTabAt(0);
        }
        mTabLayout.selectTab(selectedTab);
    }

    @Override
    public void onResume() {
        super.onResume();

        // A saved zone wins. Otherwise the language code chooses the zone: 2 gives "+886", 3 gives
        // "+1", and any other value gives "+86".
        if (SpUtils.getString("zone") != null) {
            mZoneBtn.setText(SpUtils.getString("zone"));
        } else {
            if (LangUtils.getLanguage() == 2) {
                mZoneBtn.setText("+886");
            } else if (LangUtils.getLanguage() == 3) {
                mZoneBtn.setText("+1");
            } else {
                mZoneBtn.setText("+86");
            }
        }
        // Runs on each resume, because IsEmail may have been changed by another screen.
        updateAccountType();
    }

}
