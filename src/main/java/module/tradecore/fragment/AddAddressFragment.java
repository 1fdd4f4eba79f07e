/*
 * Creates or edits a consignee address: a CONSIGNEE in the host intent switches to edit mode and
 * prefills the fields, otherwise saving adds a new one. The region tree, read as JSON from
 * AppDataCenter or downloaded first through RegionListModel, feeds three cascading spinners;
 * choosing a province refills the cities, which refills the districts, and two position fields
 * stop a level from being rebuilt for a position it already shows. Save checks the fields, takes
 * the innermost selected region id and calls the add or update model, and that response hands the
 * saved consignee back as the activity result.
 */
package module.tradecore.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import appcore.model.AppDataCenter;
import appcore.model.ThemeCenter;

import com.beitaimaoyi.xinlingshou.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;
import java.util.List;

import module.tradecore.activity.AddAddressActivity;

import org.json.JSONArray;
import org.json.JSONException;

import brarilia.model.ConsigneeAddModel;
import brarilia.model.ConsigneeUpdateModel;
import brarilia.model.RegionListModel;
import brarilia.protocol.CONSIGNEE;
import brarilia.protocol.EcConsigneeAddApi;
import brarilia.protocol.EcConsigneeUpdateApi;
import brarilia.protocol.EcRegionListApi;

import uikit.component.BaseFragment;
import uikit.component.ToastUtil;

/**
 * 新增/编辑收货地址: name, mobile, province / city / district from the region tree, street
 * address. The saved CONSIGNEE goes back to the caller under "consignee".
 */
public class AddAddressFragment extends BaseFragment implements HttpApiResponse, View.OnClickListener {
    private CONSIGNEE mConsignee;
    private EditText mName, mMobile, mAddress;
    private Spinner mProvince, mCity, mDistrict;
    /**
     * Start as empty arrays so that children() and regionId() can run before any region data has
     * been parsed.
     */
    private JSONArray mProvinces = new JSONArray(), mCities = new JSONArray(), mDistricts = new JSONArray();
    /**
     * -2 differs from every real position and from the -1 used for "nothing selected", so the
     * first selection at each level always rebuilds the level below.
     */
    private int mProvincePos = -2, mCityPos = -2;
    /**
     * The region ids of the address being edited (province, city, district), chosen once the
     * tree is shown.
     */
    private List<String> mPreset = new ArrayList<>();
    private ConsigneeAddModel mAddModel;
    private ConsigneeUpdateModel mUpdateModel;
    private RegionListModel mRegionListModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cart_fragment_add_address, container, false);
        // Null when the host intent carries no consignee; that chooses the add title here and the
        // add call in save().
        mConsignee = (CONSIGNEE) getActivity().getIntent().getSerializableExtra(AddAddressActivity.CONSIGNEE);
        ImageView back = (ImageView) view.findViewById(R.id.user_top_view_back);
        TextView title = (TextView) view.findViewById(R.id.user_top_view_title);
        title.setText(mConsignee == null ? R.string.cart_address_add : R.string.cart_address_edit);
        title.setTextColor(ThemeCenter.getInstance().getTextColor());
        back.setVisibility(mHasBack ? View.VISIBLE : View.GONE);
        back.setOnClickListener(this);
        view.findViewById(R.id.add_address_save).setOnClickListener(this);
        mName = (EditText) view.findViewById(R.id.add_address_name);
        mMobile = (EditText) view.findViewById(R.id.add_address_mobile);
        mAddress = (EditText) view.findViewById(R.id.add_address_detail);
        mProvince = (Spinner) view.findViewById(R.id.add_address_province);
        mCity = (Spinner) view.findViewById(R.id.add_address_city);
        mDistrict = (Spinner) view.findViewById(R.id.add_address_district);
        // Selections made in code by fill() reach these listeners as well as the user's taps,
        // which is why showCities and showDistricts skip a position they already show.
        mProvince.setOnItemSelectedListener(new Selected() {
            @Override
            void select(int position) {
                showCities(position);
            }
        });
        mCity.setOnItemSelectedListener(new Selected() {
            @Override
            void select(int position) {
                showDistricts(position);
            }
        });

        if (mConsignee != null) {
            mName.setText(mConsignee.name);
            mMobile.setText(mConsignee.mobile);
            mAddress.setText(mConsignee.address);
            // The region list is read by index: entry 0 is matched against provinces, 1 against
            // cities and 2 against districts in fill().
            for (int i = 0; i < mConsignee.regions.size(); i++) {
                mPreset.add(mConsignee.regions.get(i).id);
            }
        }
        mAddModel = new ConsigneeAddModel(getActivity());
        mUpdateModel = new ConsigneeUpdateModel(getActivity());
        mRegionListModel = new RegionListModel(getActivity());
        // The region tree is cached after its first download.
        if (AppDataCenter.getInstance().getRegionData().length() > 0) {
            showProvinces();
        } else {
            // The download answers in OnHttpResponse, which then calls showProvinces; that reads
            // the region data from AppDataCenter again.
            mRegionListModel.getRegions(this);
        }
        return view;
    }

    private void showProvinces() {
        try {
            // Data that does not parse gives an empty province list: every spinner is then hidden
            // and regionId returns null, so save stops with the region message.
            mProvinces = new JSONArray(AppDataCenter.getInstance().getRegionData());
        } catch (JSONException e) {
            mProvinces = new JSONArray();
        }
        fill(mProvince, mProvinces, 0);
        // Starts the cascade directly instead of waiting for the spinner listener, so cities and
        // districts are filled at once.
        showCities(mProvince.getSelectedItemPosition());
    }

    private void showCities(int position) {
        if (position == mProvincePos) {
            return;
        }
        mProvincePos = position;
        // Resetting the city position forces the districts to be rebuilt even when the new
        // province's city index equals the old one; e.g. from province 0 with city 0 to province 3
        // with city 0, showDistricts(0) would otherwise return early and keep province 0's
        // districts.
        mCityPos = -2;
        mCities = children(mProvinces, position);
        fill(mCity, mCities, 1);
        // With no cities, -1 is passed so that the district level is emptied and hidden; otherwise
        // the position is the one fill() has just selected.
        showDistricts(mCities.length() > 0 ? mCity.getSelectedItemPosition() : -1);
    }

    private void showDistricts(int position) {
        if (position == mCityPos) {
            return;
        }
        mCityPos = position;
        mDistricts = children(mCities, position);
        fill(mDistrict, mDistricts, 2);
    }

    private static JSONArray children(JSONArray regions, int position) {
        // A position of -1 or past the end gives an empty level instead of an index error.
        if (position < 0 || position >= regions.length()) {
            return new JSONArray();
        }
        JSONArray children = regions.optJSONObject(position).optJSONArray("regions");
        // A region without a "regions" array counts as having no children.
        return children == null ? new JSONArray() : children;
    }

    /**
     * Shows the names of one level, the edited address's region chosen; an empty level is hidden.
     */
    private void fill(Spinner spinner, JSONArray regions, int level) {
        List<String> names = new ArrayList<>();
        // Index 0 stays selected when adding, or when no entry matches the preset id for this
        // level.
        int selected = 0;
        for (int i = 0; i < regions.length(); i++) {
            names.add(regions.optJSONObject(i).optString("name"));
            // A level with no preset entry is not matched at all; e.g. editing an address with
            // only province and city ids leaves the districts on their first entry.
            if (level < mPreset.size() && mPreset.get(level).equals(regions.optJSONObject(i).optString("id"))) {
                selected = i;
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // An empty level is hidden, and setSelection is skipped because an empty adapter has no
        // position to select.
        spinner.setVisibility(names.isEmpty() ? View.GONE : View.VISIBLE);
        if (!names.isEmpty()) {
            spinner.setSelection(selected);
        }
    }

    /**
     * The id of the innermost region chosen, or null when there is none.
     */
    private String regionId() {
        // Walks from province to district, each level with a valid selection overwriting id, so
        // the deepest selected level wins; e.g. province 2 and city 1 with an empty, hidden
        // district spinner (position -1) give city 1's id.
        String id = null;
        JSONArray[] levels = {mProvinces, mCities, mDistricts};
        Spinner[] spinners = {mProvince, mCity, mDistrict};
        for (int i = 0; i < levels.length; i++) {
            int position = spinners[i].getSelectedItemPosition();
            // The range check drops levels whose spinner holds no items, since their selected
            // position is then -1.
            if (position >= 0 && position < levels[i].length()) {
                id = levels[i].optJSONObject(position).optString("id");
            }
        }
        return id;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_top_view_back:
                getActivity().finish();
                break;
            case R.id.add_address_save:
                save();
                break;
            default:
                break;
        }
    }

    private void save() {
        String name = mName.getText().toString().trim();
        String mobile = mMobile.getText().toString().trim();
        String address = mAddress.getText().toString().trim();
        String region = regionId();
        // Checks run in order and only the first failing one shows its message; no request is sent
        // until all of them pass.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.toastShow(getActivity(), R.string.cart_address_name_empty);
        } else if (!mobile.matches("1\\d{10}")) {
            ToastUtil.toastShow(getActivity(), R.string.input_phone);
        } else if (region == null) {
            ToastUtil.toastShow(getActivity(), R.string.cart_address_region_empty);
        } else if (TextUtils.isEmpty(address)) {
            ToastUtil.toastShow(getActivity(), R.string.cart_address_detail_empty);
        } else if (mConsignee == null) {
            mAddModel.add(this, name, mobile, region, address);
        } else {
            // Editing sends the id of the consignee that was passed in, together with the newly
            // entered values.
            mUpdateModel.update(this, mConsignee.id, name, mobile, region, address);
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Responses are told apart by exact API class; any other class is ignored.
        if (api.getClass() == EcRegionListApi.class) {
            showProvinces();
        } else if (api.getClass() == EcConsigneeAddApi.class) {
            done(mAddModel.consignee);
        } else if (api.getClass() == EcConsigneeUpdateApi.class) {
            done(mUpdateModel.consignee);
        }
    }

    /**
     * Returns the consignee from the add or update model under the same extra key the host uses
     * for its input, then closes the page.
     */
    private void done(CONSIGNEE consignee) {
        Intent data = new Intent();
        data.putExtra(AddAddressActivity.CONSIGNEE, consignee);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    /**
     * Turns the spinner's callbacks into one select(position) call, mapping "nothing selected" to
     * -1, which children() treats as an empty level.
     */
    private abstract static class Selected implements AdapterView.OnItemSelectedListener {
        abstract void select(int position);

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            select(position);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            select(-1);
        }
    }
}
