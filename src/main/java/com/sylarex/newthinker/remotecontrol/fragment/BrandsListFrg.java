/*
 * Shows a searchable, letter-indexed list of remote-control brands for the device type chosen in
 * the hosting add-remote activity, and passes the chosen brand on. initData picks one of two
 * sources: a cloud brand request with hard-coded hot-brand names, or a local IR library database
 * read on a background thread with hot names from string resources. Both sources go through
 * toSortModels, which also collects hot brands. Both then wire up the indexed list, its hot-brand
 * header and a separate filter adapter for search. For cloud set-top boxes a second request
 * rebuilds the hot header, and createView must run first because it caches the activity every
 * other method reads.
 */
package com.sylarex.newthinker.remotecontrol.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.activity.BindDevice2ComUseActivity;
import com.sylarex.newthinker.adapter.BrandsListAdapter;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.been.IRLibBrandData;
import com.sylarex.newthinker.been.ModelTableData;
import com.sylarex.newthinker.been.SortModel;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.data.LibRemoteType;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.remotecontrol.AddRemoteControlActivity;
import com.sylarex.newthinker.remotecontrol.task.BrandListByLocationTask;
import com.sylarex.newthinker.remotecontrol.task.BrandListTask;
import com.sylarex.newthinker.utils.IrLibDatabase;
import com.sylarex.newthinker.utils.NetTimeoutNotifier;
import com.sylarex.newthinker.utils.SystemUtils;
import com.sylarex.newthinker.utils.VoiceControlUtil;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.CarrierType;
import com.gl.CustomType;
import com.gl.DatabaseType;
import com.gl.DeviceMainType;
import com.gl.LanguageType;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.indexablerv.IndexableAdapter;
import me.yokeyword.indexablerv.IndexableLayout;
import me.yokeyword.indexablerv.SimpleHeaderAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint check is suppressed because the fragment has a constructor taking arguments.
 */
@SuppressLint("ValidFragment")
public class BrandsListFrg extends BaseFragment {
    private CommonToolbar toolbar;
    private RecyclerView recyclerView;
    /**
     * Receives the brand picked in onBrandSelected; only the three-argument constructor sets it.
     */
    private TestCodeFragment testCodeFragment;
    private IndexableLayout indexableLayout;
    private BrandsListAdapter adapter;
    private IrLibDatabase libDatabase;
    /**
     * Starts empty; the local path replaces it with the database result, the cloud path clears and
     * refills it from JSON.
     */
    private List<IRLibBrandData> brandData = new ArrayList<>();
    private SearchView searchView;
    private FrameLayout searchViewContainer;
    /**
     * Master list that the search filter always scans, whatever rows the filter adapter currently
     * shows.
     */
    private List<SortModel> sortedBrands;
    /**
     * Stays null for device types no loader covers, such as IPTV, which leaves hotBrands null and
     * suppresses the hot header.
     */
    private String[] hotBrandNames = null;
    /**
     * Created fresh by toSortModels; in cloud set-top-box mode parseStbHotBrands clears and
     * refills it.
     */
    private List<SortModel> hotBrands;
    private SimpleHeaderAdapter<SortModel> hotBrandsHeader;
    /**
     * Null until brands have loaded; the query listener ignores typing until then.
     */
    private BrandAdapter filterAdapter;
    private TextView noResultView;
    private AddRemoteControlActivity remoteControlActivity;
    private LibRemoteType remoteType;

    /**
     * Of the three arguments, only the test-code fragment is stored.
     */
    public BrandsListFrg(TestCodeFragment testCodeFragment, Handler handler,
                         NetTimeoutNotifier netTimeoutNotifier) {
        this.testCodeFragment = testCodeFragment;
    }


    /**
     * Leaves testCodeFragment null.
     */
    public BrandsListFrg() {
        super();
    }


    @Override
    protected void initView(View view) {
        toolbar = (CommonToolbar) view.findViewById(R.id.brand_topbar);
        libDatabase = new IrLibDatabase(remoteControlActivity);
        searchViewContainer = view.findViewById(R.id.fl_search_view);
        recyclerView = view.findViewById(R.id.recy);
        noResultView = view.findViewById(R.id.tv_no_result);
        indexableLayout = view.findViewById(R.id.indexableLayout);
        searchView = view.findViewById(R.id.searchview);
        indexableLayout.setLayoutManager(new LinearLayoutManager(remoteControlActivity));
        indexableLayout.setCompareMode(0);
        recyclerView.setLayoutManager(new LinearLayoutManager(remoteControlActivity));
        recyclerView.setHasFixedSize(true);
        adapter = new BrandsListAdapter(remoteControlActivity);
        // Hiding the right text for air conditioners removes the custom-device shortcut for that
        // type.
        if (remoteControlActivity.devType == AddDevType.AirCondition) {
            toolbar.setRightTextVisible(false);
        }

        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                addCustomDevice();
            }
        });
    }

    /**
     * Maps the device type to a CustomType ordinal and a localized name; any type outside the four
     * listed falls back to the set-top-box values. The custom device is always bound with file id
     * 0 and CARRIER_38.
     */
    private void addCustomDevice() {
        int customType;
        String name;
        switch (remoteControlActivity.devType) {
            case STB:
                customType = CustomType.STB.ordinal();
                name = remoteControlActivity.getString(R.string.text_stb);
                break;
            case TV:
                customType = CustomType.TV.ordinal();
                name = remoteControlActivity.getString(R.string.text_tv);
                break;
            case IPTV:
                customType = CustomType.IPTV.ordinal();
                name = remoteControlActivity.getString(R.string.text_iptv);
                break;
            case AirCondition:
                customType = CustomType.AC.ordinal();
                name = remoteControlActivity.getString(R.string.text_ac);
                break;
            default:
                customType = CustomType.STB.ordinal();
                name = remoteControlActivity.getString(R.string.text_stb);
                break;
        }
        startBindDevice(DeviceMainType.CUSTOM, customType, 0, CarrierType.CARRIER_38, name);
    }

    @Override
    public View createView(LayoutInflater inflater) {
        // Every other method reads remoteControlActivity, so this cast must happen before initView
        // and initData; a host of another class throws ClassCastException.
        remoteControlActivity = (AddRemoteControlActivity) activity;
        return inflater.inflate(R.layout.brands_list_layout, null);
    }

    @Override
    public void initData() {
        // Hot names are loaded before brands because toSortModels reads hotBrandNames while
        // converting.
        if (GlobalData.CLOUD_IR_IS_2019) {
            loadHotBrandNames();
            loadCloud2019Brands();
        } else {
            loadBrandNamesFromResources();
            loadBrandsAsync();
        }
    }

    /**
     * Picks the hot list by device type and locale; the set-top-box lists are identical for both
     * locales. isHotBrand compares these against the Chinese-name field, which in cloud mode holds
     * the server's single name.
     */
    private void loadHotBrandNames() {
        boolean isChinese = SystemUtils.isChineseLocale();

        switch (remoteControlActivity.devType) {
            case STB:
                hotBrandNames = isChinese
                        ? new String[]{"海信", "烽火", "烽火通信", "长虹", "华为", "中兴", "创维", "百视通"}
                        : new String[]{"海信", "烽火", "烽火通信", "长虹", "华为", "中兴", "创维", "百视通"};
                break;
            case TV:
                hotBrandNames = isChinese
                        ? new String[]{"三星", "海信", "夏普", "索尼", "创维", "TCL", "长虹", "康佳", "日立", "松下"}
                        : new String[]{"Samsung", "Hisense", "Sharp", "Sony", "Skyworth", "TCL", "LG", "Hitachi", "Panasonic"};
                break;
            case AirCondition:
                hotBrandNames = isChinese
                        ? new String[]{"格力", "美的", "奥克斯", "海尔", "海信", "TCL", "三菱", "松下", "日立", "大金", "三星"}
                        : new String[]{"Samsung", "Daikin", "Gree", "Midea", "AUX", "Haier", "Hisense", "TCL", "Mitsubishi", "NAT PANASONIC", "Hitachi"};
                break;
        }
    }

    private void loadCloud2019Brands() {
        // The mapped remoteType is read later by the cloud request, isHotBrand and
        // onBrandSelected.
        switch (this.remoteControlActivity.devType) {
            case AirCondition:
                this.remoteType = LibRemoteType.IRLIB_AIR_CONDITION;
                break;
            case TV:
                this.remoteType = LibRemoteType.IRLIB_TV;
                break;
            case STB:
                this.remoteType = LibRemoteType.IRLIB_STB;
                break;
            case IPTV:
                this.remoteType = LibRemoteType.IRLIB_IPTV;
                break;
            default:
                break;
        }

        Activity host = this.remoteControlActivity;
        // The loading HUD stays up until the request callback in requestCloudBrands dismisses it.
        SimpleHUD.showLoadingMessage(host, host.getString(R.string.text_requesting), true);

        // Looks up the MAC of the device being added in the current home and records it globally.
        String mac = GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, GlobalData.addDevThinker.mDeviceId).mMac;
        GlobalData.CLOUD_IR_2019_CTRL_MAC = mac;

        requestCloudBrands(mac);
    }

    /**
     * Load brand names from resources (non-2019 cloud mode)
     */
    private void loadBrandNamesFromResources() {
        // IPTV and any other type leave hotBrandNames null, so no hot header is built in local
        // mode either.
        switch (this.remoteControlActivity.devType) {
            case TV:
                hotBrandNames = new String[]{
                        this.remoteControlActivity.getString(R.string.brand_samsung),
                        this.remoteControlActivity.getString(R.string.brand_hisense),
                        this.remoteControlActivity.getString(R.string.brand_sony),
                        this.remoteControlActivity.getString(R.string.brand_skyworth),
                        this.remoteControlActivity.getString(R.string.brand_tcl),
                        this.remoteControlActivity.getString(R.string.brand_changhong),
                        this.remoteControlActivity.getString(R.string.brand_kongka)
                };
                break;
            case AirCondition:
                hotBrandNames = new String[]{
                        this.remoteControlActivity.getString(R.string.brand_gree),
                        this.remoteControlActivity.getString(R.string.brand_media),
                        this.remoteControlActivity.getString(R.string.brand_aux),
                        this.remoteControlActivity.getString(R.string.brand_haier),
                        this.remoteControlActivity.getString(R.string.brand_hisense),
                        this.remoteControlActivity.getString(R.string.brand_tcl),
                        this.remoteControlActivity.getString(R.string.brand_mitsubishi),
                        this.remoteControlActivity.getString(R.string.brand_panasonic)
                };
                break;
            case STB:
                hotBrandNames = new String[]{
                        this.remoteControlActivity.getString(R.string.brand_hisense),
                        this.remoteControlActivity.getString(R.string.brand_fiberhome),
                        this.remoteControlActivity.getString(R.string.brand_changhong),
                        this.remoteControlActivity.getString(R.string.brand_huawei),
                        this.remoteControlActivity.getString(R.string.brand_zte),
                        this.remoteControlActivity.getString(R.string.brand_skyworth),
                        this.remoteControlActivity.getString(R.string.brand_bestv)
                };
                break;
            default:
                break;
        }
    }

    /**
     * The database read and conversion run on a new thread; the adapter wiring is posted back with
     * runOnUiThread because views may only be touched on the main thread. The search listener is
     * registered right away on the calling thread, before the thread finishes, which is why
     * onQueryTextChange checks filterAdapter for null.
     */
    private void loadBrandsAsync() {
        new Thread() {
            @Override
            public void run() {
                switch (remoteControlActivity.devType) {
                    case TV:
                        remoteType = LibRemoteType.IRLIB_TV;
                        break;
                    case AirCondition:
                        remoteType = LibRemoteType.IRLIB_AIR_CONDITION;
                        break;
                    case IPTV:
                        remoteType = LibRemoteType.IRLIB_IPTV;
                        break;
                    case STB:
                        remoteType = LibRemoteType.IRLIB_STB;
                        break;
                    default:
                        break;
                }

                // Replaces brandData with the database rows for the mapped type's ordinal.
                brandData = libDatabase.getBrands(remoteType.ordinal());
                sortedBrands = toSortModels(brandData);

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        indexableLayout.setAdapter(adapter);
                        // The filter adapter gets its own copy, so clearing and refilling its
                        // shown rows leaves sortedBrands intact for later filtering.
                        List<SortModel> brands = new ArrayList<>();
                        brands.addAll(sortedBrands);
                        filterAdapter = new BrandAdapter(remoteControlActivity, brands);
                        adapter.setDatas(sortedBrands, null);

                        adapter.setOnItemContentClickListener(new IndexableAdapter.OnItemContentClickListener<SortModel>() {
                            @Override
                            public void onItemClick(View v, int originalPosition, int currentPosition, SortModel entity) {
                                onBrandSelected(entity);
                            }
                        });

                        indexableLayout.setOverlayStyle_Center();
                        // The header exists only when hotBrandNames was set, because only then
                        // does toSortModels create hotBrands.
                        if (hotBrands != null) {
                            hotBrandsHeader = new SimpleHeaderAdapter<>(adapter, "↑", BrandsListFrg.this.getString(R.string.text_hot_brands), hotBrands);
                            indexableLayout.addHeaderAdapter(hotBrandsHeader);
                        }
                        recyclerView.setAdapter(filterAdapter);
                    }
                });
            }
        }.start();

        setupSearchListener();
    }

    /**
     * In cloud mode the listener is registered only after a brand response parses successfully.
     */
    private void setupSearchListener() {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                if (filterAdapter == null) {
                    return false;
                }
                // Non-blank text shows the search container and filters on the lowercased query;
                // blank or whitespace-only text hides it, so the indexed list shows again.
                if (newText.trim().length() > 0) {
                    if (searchViewContainer.getVisibility() == View.GONE) {
                        searchViewContainer.setVisibility(View.VISIBLE);
                    }
                    filterAdapter.getFilter().filter(newText.toLowerCase());
                } else {
                    if (searchViewContainer.getVisibility() == View.VISIBLE) {
                        searchViewContainer.setVisibility(View.GONE);
                    }
                }
                // Returning false in both callbacks lets SearchView keep its default handling.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });
    }

    /**
     * Parses JSON brand list and populates the adapter.
     */
    private void parseBrandsJson(String json) {
        // A null response, the literal "Fail" or an empty array leaves the current list as it was;
        // the HUD has already been dismissed.
        if (json == null || TextUtils.equals(json, "Fail")) {
            return;
        }
        try {
            JSONArray arrayData = new JSONArray(json);
            if (arrayData.length() <= 0) {
                return;
            }
            // The old list is cleared only after a non-empty array is confirmed.
            brandData.clear();
            for (int i = 0; i < arrayData.length(); i++) {
                IRLibBrandData brandInfo = new IRLibBrandData();
                JSONObject jsonInfo = arrayData.getJSONObject(i);
                // Both name fields take "bn", so the display name is the same whichever language
                // toSortModels picks.
                brandInfo.brandName = jsonInfo.getString("bn");
                brandInfo.brandEName = jsonInfo.getString("bn");
                brandInfo.brand_id = jsonInfo.getString("id");
                // Duplicates by name are dropped and the first id is kept, e.g.
                // [{"bn":"A","id":"1"},{"bn":"A","id":"2"}] yields one brand with id "1".
                if (!containsBrand(brandInfo, brandData)) {
                    brandData.add(brandInfo);
                }
            }
            sortedBrands = toSortModels(brandData);

            // Repeats the same list, header, filter and click wiring that the local path performs
            // on the UI thread.
            indexableLayout.setAdapter(adapter);
            List<SortModel> brands = new ArrayList<>();
            brands.addAll(sortedBrands);
            filterAdapter = new BrandAdapter(remoteControlActivity, brands);
            adapter.setDatas(sortedBrands, null);
            adapter.setOnItemContentClickListener(new IndexableAdapter.OnItemContentClickListener<SortModel>() {
                @Override
                public void onItemClick(View v, int originalPosition, int currentPosition, SortModel entity) {
                    onBrandSelected(entity);
                }
            });
            indexableLayout.setOverlayStyle_Center();
            if (hotBrands != null) {
                hotBrandsHeader = new SimpleHeaderAdapter<>(adapter, "↑", BrandsListFrg.this.getString(R.string.text_hot_brands), hotBrands);
                indexableLayout.addHeaderAdapter(hotBrandsHeader);
            }
            recyclerView.setAdapter(filterAdapter);

            setupSearchListener();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * For each returned name, takes the first sorted brand whose display name contains it or is
     * contained by it, and adds it if no hot brand has that name yet. The location-based result
     * therefore replaces the hot set built from hard-coded names. It returns early if the brand
     * list or hot list was never built.
     */
    private void parseStbHotBrands(String json) {
        if (json == null || TextUtils.equals(json, "Fail")) {
            return;
        }
        try {
            JSONArray arrayData = new JSONArray(json);
            if (arrayData.length() <= 0) {
                return;
            }
            if (sortedBrands == null || hotBrands == null) {
                return;
            }
            hotBrands.clear();
            for (int i = 0; i < arrayData.length(); i++) {
                JSONObject jsonInfo = arrayData.getJSONObject(i);
                String stbName = jsonInfo.getString("bn");
                for (SortModel brand : sortedBrands) {
                    // Matching works in both directions, e.g. returned "X" matches brand "X Tech",
                    // and returned "X Tech" matches brand "X".
                    boolean matches = brand.getName().contains(stbName)
                            || stbName.contains(brand.getName());
                    if (!matches) continue;
                    Log.e("BrandsListFrg", "parseStbHotBrandsJsonResult: " + brand.getName());
                    boolean isContain = false;
                    for (SortModel hotBrand : hotBrands) {
                        if (hotBrand.getName().equals(brand.getName())) {
                            isContain = true;
                            break;
                        }
                    }
                    if (!isContain) {
                        hotBrands.add(brand);
                    }
                    // Only the first matching sorted brand is considered for each returned name,
                    // even when it is already present.
                    break;
                }
            }
            if (hotBrands.size() > 0) {
                // The header built during parseBrandsJson is removed before the new one is added,
                // so only one hot header shows.
                indexableLayout.removeHeaderAdapter(hotBrandsHeader);
                SimpleHeaderAdapter<SortModel> recommendHeader = new SimpleHeaderAdapter<>(adapter, "↑", BrandsListFrg.this.getString(R.string.text_hot_brands), hotBrands);
                indexableLayout.addHeaderAdapter(recommendHeader);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Linear scan that matches on either name field, which makes parsing quadratic in the number
     * of brands.
     */
    private boolean containsBrand(IRLibBrandData brand, List<IRLibBrandData> list) {
        for (IRLibBrandData item : list) {
            if (item.brandName.equals(brand.brandName) || item.brandEName.equals(brand.brandEName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Enums travel as ordinals in the extras, so the receiving activity must decode them with the
     * same enum order. For traditional Chinese, only the shown name is converted.
     */
    private void startBindDevice(DeviceMainType mainType, int subType, int fileId, CarrierType carrier, String name) {
        String displayName = name;
        if (VoiceControlUtil.getLanguageType() == LanguageType.TRADITIONAL_CHINESE) {
            displayName = VoiceControlUtil.toTraditionalChinese(name);
        }
        Intent intent = new Intent(remoteControlActivity, BindDevice2ComUseActivity.class);
        intent.putExtra("DEV_MAIN_TYPE", mainType.ordinal());
        intent.putExtra("SUB_TYPE", subType);
        intent.putExtra("FILE_ID", fileId);
        intent.putExtra("CARRIER_TYPE", carrier.ordinal());
        intent.putExtra("DEV_NAME", displayName);
        startActivity(intent);
    }

    /**
     * 2019 云端模式时，请求品牌列表并替换适配器
     */
    private void requestCloudBrands(String mac) {
        // The boolean asks for English names when the app language is ENGLISH. The set-top-box hot
        // request starts only after the main list is parsed, because parseStbHotBrands matches
        // against sortedBrands.
        new BrandListTask(remoteType.ordinal(),
                GlobalData.languageType == LanguageType.ENGLISH,
                new BrandListTask.ResultCallback() {
                    @Override
                    public void onResult(String response) {
                        SimpleHUD.dismiss();
                        parseBrandsJson(response);
                        if (remoteType == LibRemoteType.IRLIB_STB) {
                            fetchStbBrandList();
                        }
                    }
                }).execute();
    }

    /**
     * Requests the hot set-top box brands and shows them as the header.
     */
    private void fetchStbBrandList() {
        Activity host = BrandsListFrg.this.remoteControlActivity;
        SimpleHUD.showLoadingMessage(host, host.getString(R.string.text_requesting), true);
        // Shows its own HUD, which the callback dismisses before parsing the hot-brand response.
        BrandListByLocationTask task = new BrandListByLocationTask(activity,
                LibRemoteType.IRLIB_STB.ordinal(),
                GlobalData.languageType == LanguageType.ENGLISH,
                new BrandListByLocationTask.ResultCallback() {
                    @Override
                    public void onResult(String response) {
                        SimpleHUD.dismiss();
                        parseStbHotBrands(response);
                    }
                });
        task.execute();
    }

    /**
     * Each call creates a new hotBrands when hotBrandNames is set, so hot brands are rebuilt with
     * every conversion. Chinese languages display brandName and all others display brandEName, but
     * the hot check always uses brandName.
     */
    private List<SortModel> toSortModels(List<IRLibBrandData> brands) {
        List<SortModel> models = new ArrayList<>();
        SortModel sortModel;
        if (hotBrandNames != null) {
            hotBrands = new ArrayList<>();
        }
        for (IRLibBrandData data : brands) {
            sortModel = new SortModel();
            String brandName = data.brandName;
            String brandEName = data.brandEName;
            String modeList = data.modeList;
            String brand_id = data.brand_id;
            switch (GlobalData.languageType) {
                default:
                    sortModel.setName(brandEName);
                    break;
                case SIMPLIFIED_CHINESE:
                case TRADITIONAL_CHINESE:
                    sortModel.setName(brandName);
                    break;
            }
            sortModel.setModeList(modeList);
            sortModel.setBrand_id(brand_id);
            // hotBrands is non-null here whenever isHotBrand returns true, because both depend on
            // hotBrandNames being set.
            if (isHotBrand(brandName)) {
                hotBrands.add(sortModel);
            }
            models.add(sortModel);
        }
        return models;
    }

    /**
     * Returns on the first hot name that matches; null hot names give false. For non-TV types only
     * exact equality counts, so "A Corp" does not match hot name "A", whereas for TV it does.
     * remoteType is already set on both load paths before this runs.
     */
    private boolean isHotBrand(String brandName) {
        if (hotBrandNames == null) {
            return false;
        }
        for (String hotBrand : hotBrandNames) {
            // TV brand names may carry extra text, so they match by substring
            if (remoteType == LibRemoteType.IRLIB_TV) {
                if (brandName.contains(hotBrand)) {
                    Log.e("BrandsListFrg", "Tv  isHotBrand: name = " + brandName + " ; brand = " + hotBrand);
                    return true;
                }
            } else {
                if (brandName.equals(hotBrand)) {
                    Log.e("BrandsListFrg", "isHotBrand: name = " + brandName + " ; brand = " + hotBrand);
                    return true;
                }
            }
        }
        return false;
    }

    private void onBrandSelected(SortModel entity) {
        // In local mode an IPTV pick skips the test-code page and binds directly, using the key
        // file of the first model code. Cloud entries never set modeList, and this branch runs
        // only outside cloud mode.
        if (!GlobalData.CLOUD_IR_IS_2019 && remoteType == LibRemoteType.IRLIB_IPTV) {
            String modeList = entity.getModeList();
            // For a mode list "a,b", only "a" is looked up.
            String[] models = modeList.split(",");
            ModelTableData modelData = libDatabase.getModelByCode(models[0], LibRemoteType.IRLIB_IPTV.ordinal());
            startBindDevice(DeviceMainType.DATABASE, DatabaseType.IPTV.ordinal(), modelData.m_keyfile,
                    CarrierType.CARRIER_38, entity.getName());
        } else {
            // Air conditioners go to pager page 3 and other types to page 1, before the test-code
            // fragment receives the brand and type ordinal.
            if (remoteType == LibRemoteType.IRLIB_AIR_CONDITION) {
                remoteControlActivity.viewPager.setCurrentItem(3);
            } else {
                remoteControlActivity.viewPager.setCurrentItem(1);
            }
            testCodeFragment.initModel(entity, remoteType.ordinal());
        }
    }

    /**
     * Binds the search overlay rows and supplies the filter that narrows them.
     */
    private class BrandAdapter extends CommonAdapter<SortModel> implements Filterable {

        public BrandAdapter(Context context, List<SortModel> datas) {
            super(context, R.layout.item, datas);
        }

        @Override
        public void convert(ViewHolder holder, final SortModel s, int position) {
            // Conversion to traditional Chinese affects only the shown text; the click still
            // passes the unchanged model.
            if (VoiceControlUtil.getLanguageType() == LanguageType.TRADITIONAL_CHINESE) {
                holder.setText(R.id.title, VoiceControlUtil.toTraditionalChinese(s.getName()));
            } else {
                holder.setText(R.id.title, s.getName());
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBrandSelected(s);
                }
            });
        }

        @Override
        public Filter getFilter() {
            // A new Filter is created on each call. Android runs performFiltering on a worker
            // thread and publishResults on the UI thread.
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence keyWorld) {
                    List<SortModel> filterDataList = new ArrayList<>();
                    for (SortModel entity : sortedBrands) {
                        Log.e("BrandsListFrg", " pingYin:" + entity.getPinyin());
                        // A brand matches if its pinyin starts with the query, or its lowercased
                        // name (plain or converted to traditional) contains the query. The
                        // listener has already lowercased the query, while pinyin is compared as
                        // stored. For example, query "ab" matches the name "Abc".
                        if (entity.getPinyin().startsWith(keyWorld.toString())
                                || entity.getName().toLowerCase().contains(keyWorld)
                                || VoiceControlUtil.toTraditionalChinese(entity.getName().toLowerCase()).contains(keyWorld)) {
                            filterDataList.add(entity);
                        }
                    }
                    FilterResults filterResults = new FilterResults();
                    filterResults.count = filterDataList.size();
                    filterResults.values = filterDataList;
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence c, FilterResults results) {
                    // Replaces the shown rows with the results. With no results the hint is shown;
                    // otherwise it becomes INVISIBLE, which keeps its layout space.
                    ArrayList results1 = (ArrayList) results.values;
                    mDatas.clear();
                    mDatas.addAll(results1);
                    if (results.count == 0) {
                        noResultView.setVisibility(View.VISIBLE);
                    } else {
                        noResultView.setVisibility(View.INVISIBLE);
                    }
                    notifyDataSetChanged();
                }
            };
        }
    }
}
