/*
 * Room browser for the current home: a ViewPager scrolls through rooms while only four
 * RoomInfoFragment pages are recycled. currentRoomIndex points into roomList, and currentPageIndex
 * (pager position % 4) picks the page showing that room. loadRooms fetches the rooms from the
 * native room handle, may prepend a default room with id 0, updates GlobalData.currentRoom and the
 * title, and builds the adapter on its first call. Swipes and popup picks both move
 * currentRoomIndex and rebind the current page through setRoom. The other public methods forward
 * intents, state updates and helper releases to the current page.
 */
package com.sylarex.newthinker.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CirFragmentAdapter;
import com.sylarex.newthinker.listener.RoomEditPopupProvider;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.GuideViewUtils;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.view.CommonViewPager;
import com.sylarex.newthinker.view.MyLinearLayout;
import com.sylarex.newthinker.widget.RoomEditPopuWondow;
import com.gl.RoomInfo;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class RoomFragment extends BaseFragment implements RoomEditPopupProvider,
        ViewPager.OnPageChangeListener, RoomEditPopuWondow.RoomSelectListener {

    private RoomEditPopuWondow roomEditPopup;
    /**
     * Mirrors setUserVisibleHint and gates updateCurrentDeviceState, so hidden pages receive no
     * state updates.
     */
    private boolean isUserVisible;
    /**
     * Set at the end of the first loadRooms; setUserVisibleHint only touches pages after that.
     */
    private boolean dataLoaded = false;
    /** 延迟显示房间切换引导层标识 */
    private boolean guideShowPending;
    /** 当前Fragment是否为展示状态 */
    private boolean resumed;
    /** 房间列表 */
    private List<RoomInfo> roomList = new ArrayList<>();
    /** 房间页面Fragment列表 */
    private List<Fragment> pageFragments = new ArrayList<>();
    private CommonViewPager roomPager;
    private MyLinearLayout parentLayout;
    private TextView roomNameText;
    /** 默认房间中的设备总数（自定义房间数据中不包括默认房间） */
    private int defaultRoomDeviceCount;
    /** 当前房间页面索引 */
    private int currentPageIndex;
    /** 当前房间数据列表下标 */
    private int currentRoomIndex;
    /** ViewPager上次选中的位置（初始为10000） */
    private int initialPageItem = 10000;
    private Toolbar toolbar;
    private CirFragmentAdapter pagerAdapter;
    /**
     * When true, the next onPageSelected skips moving currentRoomIndex but still records the new
     * position and rebinds the page.
     */
    private boolean ignoreNextPageSelect;
    /**
     * Compared by mRoomId in loadRooms to detect that the displayed room changed and reset the
     * page's edit state.
     */
    private RoomInfo lastRoom = null;

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.room_frg_layout, null);
    }

    @Override
    protected void initView(View view) {
        toolbar = (Toolbar) view.findViewById(R.id.room_title);
        roomPager = (CommonViewPager) view.findViewById(R.id.room_pager);
        parentLayout = (MyLinearLayout) view.findViewById(R.id.ll_parent);
        roomNameText = (TextView) view.findViewById(R.id.text_room_name);
        Log.e("RoomFragmentHD", "initFindViewById: ");
        // First load counts as a home change, so the default room is added when needed.
        // Registering the page listener afterwards means the adapter's initial setCurrentItem does
        // not go through onPageSelected and shift the room index.
        loadRooms(true, false);
        roomPager.addOnPageChangeListener(this);
        parentLayout.setlistener(this);
        // 给房间layout 设置点击事件
        view.findViewById(R.id.ll_room_name).setOnClickListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Tears down the shared room popup whenever the screen pauses.
        RoomEditPopuWondow.onDestory();
    }

    @Override
    public RoomEditPopuWondow getRoomEditPopup() {
        // Fetches the shared popup, ties it to the pager at position 0 and hands it the current
        // room names.
        roomEditPopup = RoomEditPopuWondow.getInstance(activity, this);
        roomEditPopup.setViewPagerAndPosition(roomPager, 0);
        roomEditPopup.setnames(roomList);
        return roomEditPopup;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 切换回前台清除显示阻止标志
        guideShowPending = false;
        resumed = true;
    }

    /** 将Intent交给当前房间页面处理 */
    public void dispatchIntent(Intent intent) {
        // Guards against pages not yet created; the cast holds because loadRooms only ever adds
        // RoomInfoFragment pages.
        if (pageFragments.size() == 0 || pageFragments.size() <= currentPageIndex) {
            return;
        }
        ((RoomInfoFragment) pageFragments.get(currentPageIndex)).forwardRemoteIntent(intent);
    }

    public void updateCurrentDeviceState(int currentPosition) {
        if (!isUserVisible) {
            return;
        }
        if (pageFragments.size() == 0 || pageFragments.size() <= currentPageIndex) {
            return;
        }
        ((RoomInfoFragment) pageFragments.get(currentPageIndex)).onDeviceStateChanged(currentPosition);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isUserVisible = isVisibleToUser;
        // When shown after loading, the current page refreshes its device state from position 0
        // and the first-use guide may be scheduled. When hidden, the page hides its camera in edit
        // mode and then resets its edit state.
        if (isVisibleToUser) {
            if (dataLoaded) {
                updateCurrentDeviceState(0);
            }
            if (dataLoaded && !guideShowPending && resumed) {
                showRoomGuide();
            }
        } else {
            refreshCurrentPage(true);
            onRoomChanged();
        }
    }

    public void refreshCurrentPage(boolean isEdit) {
        // Checks the adapter instead of the list size; the adapter exists only after all four
        // pages were added, so currentPageIndex (0–3) is in range.
        if (pagerAdapter != null) {
            ((RoomInfoFragment) pageFragments.get(currentPageIndex)).hideCameraIfNeeded(isEdit);
        }
    }

    public void updateCurrentPageInfo() {
        if (pageFragments.size() == 0 || pageFragments.size() <= currentPageIndex) {
            return;
        }
        ((RoomInfoFragment) pageFragments.get(currentPageIndex)).releaseCameraHelper();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_room_name:
                if (roomList.size() == 0) {
                    return;
                }
                if (roomEditPopup == null) {
                    getRoomEditPopup();
                } else {
                    roomEditPopup.setnames(roomList);
                }
                DisplayMetrics displayMetrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                // The popup is 9/16 of the screen width tall, for example 1080 px wide gives 1080
                // * 9 / 16 = 607 after integer division.
                int height = (displayMetrics.widthPixels) * 9 / 16;
                roomEditPopup.setWindowHeight(height);
                roomEditPopup.setLocation(parentLayout);
                break;
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageSelected(int position) {
        // The direction comes from comparing the new position with the previous one. Moving right
        // advances the room index, wrapping from last to 0; moving left steps back, wrapping from
        // 0 to last. For example, with 3 rooms at index 2, moving from 10000 to 10001 gives room 0
        // on page 10001 % 4 = 1.
        if (ignoreNextPageSelect) {
            ignoreNextPageSelect = false;
        } else if (position > initialPageItem) {
            if (currentRoomIndex == roomList.size() - 1) {
                currentRoomIndex = 0;
            } else {
                currentRoomIndex++;
            }
        } else {
            if (currentRoomIndex == 0) {
                currentRoomIndex = roomList.size() - 1;
            } else {
                currentRoomIndex--;
            }
        }
        // Stored so the next selection can tell which way the user swiped.
        initialPageItem = position;
        // Four page fragments are reused; the first load's position 10000 maps to page 0.
        currentPageIndex = position % 4;
        // 数据更新
        GlobalData.currentRoom = roomList.get(currentRoomIndex);
        ((RoomInfoFragment) pageFragments.get(currentPageIndex)).setRoom(GlobalData.currentRoom);
        roomNameText.setText(GlobalData.currentRoom.mName);
        lastRoom = GlobalData.currentRoom;
    }

    /** 选择房间列表切换房间 */
    @Override
    public void onRoomSelect(int indexOfRoom) {
        Log.e("RoomFragmentHD", "onRoomSelect: ");
        // A popup pick changes the room without moving the pager, so the same page fragment is
        // rebound to the chosen room.
        currentRoomIndex = indexOfRoom;
        GlobalData.currentRoom = roomList.get(currentRoomIndex);
        ((RoomInfoFragment) pageFragments.get(currentPageIndex)).setRoom(GlobalData.currentRoom);
        roomNameText.setText(GlobalData.currentRoom.mName);
    }

    public void resetCurrentPage() {
        if (pageFragments.size() == 0 || pageFragments.size() <= currentPageIndex) {
            return;
        }
        ((RoomInfoFragment) pageFragments.get(currentPageIndex)).releaseRemoteHelper();
    }

    public void onRoomChanged() {
        if (pageFragments.size() == 0 || pageFragments.size() <= currentPageIndex) {
            return;
        }
        ((RoomInfoFragment) pageFragments.get(currentPageIndex)).resetEditStatus();
    }

    /** 检查房间信息是否更改并更新列表 */
    public void loadRooms(boolean isHomeChange, boolean pagerScroll) {
        Log.e("RoomFragmentHD", "getRoomInfo: homeChange = " + isHomeChange);
        if (GlobalData.currentHome != null) {
            // The native list holds only custom rooms; devices in the default room are counted
            // separately under room id 0.
            roomList = GlobalData.soLib.roomHandle.getRoomList(GlobalData.currentHome.mHomeId);
            defaultRoomDeviceCount = GlobalData.soLib.roomHandle.getDeviceListByRoom(GlobalData.currentHome.mHomeId, 0).size();
        }
        // 家庭更改处理
        if (isHomeChange) {
            // On a home change, the default room is prepended when there are no custom rooms or
            // when it holds devices. For example, 2 custom rooms with no default devices give a
            // list of 2, and with 1 default device a list of 3.
            if (roomList.size() == 0 || defaultRoomDeviceCount != 0) {
                Log.e("RoomFragmentHD", "getRoomInfo: 2");
                RoomInfo defaultRoom = new RoomInfo(0, getResources().getString(R.string.text_default_room), 0, "", 0);
                roomList.add(0, defaultRoom);
            }
            // 需要时跳转到默认房间
            if (pagerScroll) {
                currentRoomIndex = 0;
            }
            // Without pagerScroll the previous index is reused for the new list.
            GlobalData.currentRoom = roomList.get(currentRoomIndex);
            roomNameText.setText(GlobalData.currentRoom.mName);
            lastRoom = GlobalData.currentRoom;
        } else {
            Log.e("RoomFragmentHD", "getRoomInfo: 3");
            // With no custom rooms, the list becomes just the default room and the index is forced
            // to 0.
            if (roomList.size() == 0) {
                RoomInfo defaultRoom = new RoomInfo(0, getResources().getString(R.string.text_default_room), 0, "", 0);
                roomList.add(0, defaultRoom);
                currentRoomIndex = 0;
                GlobalData.currentRoom = roomList.get(currentRoomIndex);
                roomNameText.setText(GlobalData.currentRoom.mName);
                // The page's edit state is reset only when a room was shown before and its id
                // differs from the new current room.
                if (lastRoom != null && lastRoom.mRoomId != GlobalData.currentRoom.mRoomId) {
                    onRoomChanged();
                }
                lastRoom = GlobalData.currentRoom;
            } else {
                if (defaultRoomDeviceCount != 0) {
                    RoomInfo defaultRoom = new RoomInfo(0, getResources().getString(R.string.text_default_room), 0, "", 0);
                    roomList.add(0, defaultRoom);
                }
                // 重新设置备份房间号，保证不越界
                if (currentRoomIndex >= roomList.size()) {
                    currentRoomIndex = 0;
                }
                // After the bounds check above, currentRoomIndex is within the rebuilt list.
                GlobalData.currentRoom = roomList.get(currentRoomIndex);
                roomNameText.setText(GlobalData.currentRoom.mName);
                if (lastRoom != null && lastRoom.mRoomId != GlobalData.currentRoom.mRoomId) {
                    onRoomChanged();
                    roomPager.setScanScroll(true);
                }
                lastRoom = GlobalData.currentRoom;
            }
        }
        // 页面信息填充
        if (pagerAdapter == null) {
            // Runs once: roomList has at least one entry here because every branch adds the
            // default room when it is empty. With fewer than 4 rooms the pages repeat rooms by i %
            // size, for example 3 rooms give rooms 0, 1, 2, 0.
            int size = roomList.size();
            for (int i = 0; i < 4; i++) {
                if (size < 4) {
                    pageFragments.add(new RoomInfoFragment(roomList.get(i % size), roomPager));
                } else {
                    pageFragments.add(new RoomInfoFragment(roomList.get(i), roomPager));
                }
            }
            pagerAdapter = new CirFragmentAdapter(getChildFragmentManager(), pageFragments);
            roomPager.setAdapter(pagerAdapter);
            // Starts at 10000, which is 0 under % 4 and matches currentPageIndex 0.
            roomPager.setCurrentItem(initialPageItem);
        } else {
            ((RoomInfoFragment) pageFragments.get(currentPageIndex)).setRoom(GlobalData.currentRoom);
            roomNameText.setText(GlobalData.currentRoom.mName);
            // 数据变化时重新刷新管理状态
            if (isHomeChange) {
                // The unchecked cast holds because every page is a RoomInfoFragment; after a home
                // change, all four pages refresh their admin-only controls.
                for (RoomInfoFragment fragment : (List<RoomInfoFragment>) (List<?>) pageFragments) {
                    fragment.updateAdminControls();
                }
            }
        }

        // With a single room every page would show the same room, so swiping is turned off.
        if (roomList.size() == 1) {
            roomPager.setScrollEnable(false);
        } else {
            roomPager.setScrollEnable(true);
        }

        if (!dataLoaded) {
            dataLoaded = true;
        }
    }

    public void reloadDevices(boolean reloadUI, String whereString) {
        Log.e("RoomFragmentHD", "reloadDev: ");
        // Same guard as the other forwarders; the current page reloads its device list with the
        // first argument fixed to true.
        if (pageFragments.size() == 0 || pageFragments.size() <= currentPageIndex) {
            return;
        }
        ((RoomInfoFragment) pageFragments.get(currentPageIndex)).refreshDeviceList(true, reloadUI, whereString);
    }

    /** 房间切换显示引导浮层 */
    private void showRoomGuide() {
        // "room_change_first" defaults to true, so the guide is shown once per install.
        // guideShowPending stops setUserVisibleHint from scheduling it again while the 900 ms
        // delay runs, and the preference is cleared only when the delayed task fires.
        if (SharePrefUtil.getBoolean(activity, "room_change_first", true)) {
            guideShowPending = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    SharePrefUtil.putBoolean(activity, "room_change_first", false);
                    GuideViewUtils.showRoomChooseGuide(activity, roomNameText);
                }
            }, 900);
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // isInited comes from BaseFragment, so the title bar adjustment for the status bar runs
        // only once per instance.
        if (!isInited) {
            isInited = true;
            ImmersionBar.setTitleBar(activity, toolbar);
        }
    }
}
