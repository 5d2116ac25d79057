/*
 * Creates a new home: the user edits a generated name, picks a background picture and chooses
 * rooms from a default list or adds custom ones. Saving sends an insert request through
 * GlobalData.soLib.homeHandle, shows a loading HUD and posts a 3-second timeout task to handler.
 * Results arrive as broadcasts: "homeSetOk" stores the new home id, and a later "homeGetOk" whose
 * home list contains that id creates the selected rooms, clears the HUD and timeout, and opens
 * HomeInfoActivity. Background bitmaps load on a worker thread and reach the photo view through
 * message 100.
 */
package com.sylarex.newthinker.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.DefaultRoomBean;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.decoration.DrawableDividerDecoration;
import com.sylarex.newthinker.home.HomeDefaultBgAty;
import com.sylarex.newthinker.interfaceimp.GestureItemTouchListener;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.utils.NetTimeoutNotifier;
import com.sylarex.newthinker.utils.OemUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.RoundAngleImageView;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.CompanyType;
import com.gl.HomeInfo;
import com.gl.RoomInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * 功能：添加家
 */
public class AddNewHomeActivity extends BaseActivity {

  private CommonToolbar toolbar;
  private RoundAngleImageView homePhoto;
  private EditText homeNameInput;
  private RecyclerView roomRecycler;

  /**
   * Set once navigation to HomeInfoActivity starts, so any further "homeGetOk" broadcast is
   * ignored.
   */
  private boolean navigating;
  /**
   * One-based suffix of the home_defualt_bg_ drawable; the picker returns a zero-based index, so
   * index 2 becomes 3 and loads home_defualt_bg_3.
   */
  private int picIndex = 1;
  /**
   * Backing list of the room adapter; each bean's isSelected decides whether saveSelectedRooms
   * creates that room for the new home.
   */
  private List<DefaultRoomBean> roomList = new ArrayList<>();
  private String[] defaultRoomNames;
  private Bitmap defaultBackground;
  private CommonAdapter<DefaultRoomBean> roomAdapter;
  private HeaderAndFooterWrapper wrapperAdapter;
  /**
   * Created on the first save and reused on later ones; removed from handler once the new home is
   * found.
   */
  private NetTimeoutNotifier timeoutTask;
  /**
   * Id reported by "homeSetOk"; until it is set, "homeGetOk" broadcasts do nothing here.
   */
  private String pendingHomeId;

  @Override
  public void initView() {
    homePhoto = (RoundAngleImageView) findViewById(R.id.photo);
    homeNameInput = (EditText) findViewById(R.id.text_home_name);
    toolbar = (CommonToolbar) findViewById(R.id.title);
    roomRecycler = (RecyclerView) findViewById(R.id.recyclerview);
    homeNameInput.setText(generateHomeName());
    // Places the cursor after the generated name so typing appends to it.
    homeNameInput.setSelection(TextUtils.isEmpty(homeNameInput.getText()) ? 0 : homeNameInput.getText().length());
    findViewById(R.id.rl_member_photo).setOnClickListener(this);
    toolbar.setRightClick(new CommonToolbar.RightListener() {
      @Override
      public void rightClick() {
        String name = homeNameInput.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
          ToastUtils.show(context, R.string.text_name_no_empty);
          return;
        }
        if (timeoutTask == null) {
          timeoutTask = new NetTimeoutNotifier(context);
        }
        SimpleHUD.showLoadingMessage(context, getResources().getString(
            R.string.text_adding), false);
        // If the matching "homeGetOk" does not arrive within 3 seconds, timeoutTask runs.
        handler.postDelayed(timeoutTask, 3000L);
        // The home id is left empty; the id used afterwards is the one carried by "homeSetOk".
        HomeInfo home = new HomeInfo("", name, picIndex, GlobalData.soLib.api.getCurUsername(), "");
        GlobalData.soLib.homeHandle.homeSetReq(ActionFullType.INSERT, home);
      }
    });
    roomAdapter = new CommonAdapter<DefaultRoomBean>(context, R.layout.item_default_room_layout, roomList) {
      @Override
      public void convert(ViewHolder holder, DefaultRoomBean bean, int position) {
        holder.setText(R.id.item_name, bean.mRoomInfo.mName);
        holder.getView(R.id.selected_icon).setSelected(bean.isSelected);
      }
    };
    // The wrapper adds a footer after the rooms, so the footer's position equals roomList.size().
    wrapperAdapter = new HeaderAndFooterWrapper<>(roomAdapter);
    roomRecycler.setHasFixedSize(true);
    roomRecycler.setLayoutManager(new LinearLayoutManager(context));
    roomRecycler.addItemDecoration(new DrawableDividerDecoration(context, 1.0F, 0, context.getResources().getColor(R.color.theme_line_bg)));
    roomRecycler.setAdapter(wrapperAdapter);
    View footer = LayoutInflater.from(context).inflate(R.layout.add_default_rooms_footer_layout, roomRecycler, false);
    wrapperAdapter.addFootView(footer);
    roomRecycler.addOnItemTouchListener(new GestureItemTouchListener(context, roomRecycler, new OnItemClickListenerImp() {
      @Override
      public void onItemClick(View view, int position) {
        // the footer sits right after the last room and opens the add-room screen
        if (position == roomList.size()) {
          Intent intent = new Intent(context, RoomInfoActivity.class);
          intent.putExtra("isAdd", true);
          intent.putExtra("ADD_DEFAULE_ROOM", true);
          startActivityForResult(intent, 11);
        } else {
          // At least one room must stay selected: a selected room is only cleared when two or more
          // are selected.
          if (roomList.get(position).isSelected) {
            if (countSelected(roomList) <= 1) {
              ToastUtils.show(context, R.string.text_must_choose_one_room);
            } else {
              roomList.get(position).isSelected = false;
            }
          } else {
            roomList.get(position).isSelected = true;
          }
          wrapperAdapter.notifyDataSetChanged();
        }
      }
    }));
    // Posting to the view defers loading until after layout, so homePhoto has a real width and
    // height for the Glide request size.
    homePhoto.post(new Runnable() {
      @Override
      public void run() {
        loadDefaultBackground();
      }
    });
  }

  @Override
  public void messageDeal(Message msg) {
    switch (msg.what) {
      case 100:
        // The loader thread can finish after the activity has started closing.
        if (!isFinishing()) {
          homePhoto.setImageBitmap(defaultBackground);
        }
        break;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      case 10:
        // Request 10 comes from the photo click; result code 11 means a picture was chosen.
        if (resultCode == 11) {
          picIndex = data.getIntExtra("defualtPic", 0) + 1;
          loadDefaultBackground();
        }
        break;
      case 11:
        if (resultCode == RESULT_OK) {
          String name = data.getStringExtra("ROOM_TITLE");
          int photoId = data.getIntExtra("ROOM_PIC_ID", 0);
          String member = data.getStringExtra("ROOM_MEMBERS");
          // The order given here is roomList.size(), but saveSelectedRooms renumbers orders before
          // saving.
          RoomInfo roomInfo = new RoomInfo(0, name, photoId, member, roomList.size());
          // Rooms added by the user start selected.
          roomList.add(new DefaultRoomBean(roomInfo, true));
          wrapperAdapter.notifyDataSetChanged();
        }
        break;
      default:
        break;
    }
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.rl_member_photo:
        Intent intent = new Intent(context, HomeDefaultBgAty.class);
        startActivityForResult(intent, 10);
        break;
      default:
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.add_new_home_layout);
    // Only these three actions are handled in onMyReceive.
    IntentFilter filter = new IntentFilter();
    filter.addAction("homeSetOk");
    filter.addAction("homeGetOk");
    filter.addAction("homeSetFail");
    setBroadcastRegister(filter);
    defaultRoomNames = getResources().getStringArray(R.array.default_room_name);
    // initView must run first, because initDefaultRooms calls notifyDataSetChanged on
    // wrapperAdapter, which initView creates.
    initView();
    initDefaultRooms();
  }

  @Override
  public void onMyReceive(Intent intent) {
    switch (intent.getAction()) {
      case "homeSetOk":
        // Only the id is kept here; navigation waits for "homeGetOk" so GlobalData.homeInfoList
        // already holds the new home.
        pendingHomeId = intent.getStringExtra("homeId");
        break;
      case "homeGetOk":
        // Skips the lookup before the insert succeeded or after navigation began, so rooms are
        // saved once.
        if (!navigating && !TextUtils.isEmpty(pendingHomeId)) {
          for (final HomeInfo homeInfo : GlobalData.homeInfoList) {
            if (pendingHomeId.equals(homeInfo.getHomeId())) {
              navigating = true;
              // Rooms are created before finish, using the id of the home just found.
              saveSelectedRooms(homeInfo);
              SimpleHUD.dismiss();
              handler.removeCallbacks(timeoutTask);
              GlobalData.editHome = homeInfo;
              Intent homeAdded = new Intent(context, HomeInfoActivity.class);
              startActivity(homeAdded);
              finish();
              return;
            }
          }
        }
        break;
      case "homeSetFail":
        ToastUtils.show(context, R.string.text_create_home_fail);
        break;
    }
  }

  /**
   * Returns the base name, or the base name plus the home count plus one when any home already
   * uses it; with three homes, one named like the base, the result is the base followed by "4".
   */
  private String generateHomeName() {
    String baseName = context.getString(R.string.text_new_home);
    boolean duplicated = false;
    for (HomeInfo homeInfo : GlobalData.homeInfoList) {
      if (TextUtils.equals(homeInfo.mName, baseName)) {
        duplicated = true;
        break;
      }
    }
    return duplicated ? baseName + (GlobalData.homeInfoList.size() + 1) : baseName;
  }

  /**
   * Builds the default rooms: the first three are preselected and each picture id is its name's
   * array index plus one. The dining room is left out for GRATIA builds, giving five rooms instead
   * of six.
   */
  private void initDefaultRooms() {
    roomList.clear();
    RoomInfo bedroom = new RoomInfo(0, defaultRoomNames[0], 1, "", 1);
    roomList.add(new DefaultRoomBean(bedroom, true));
    RoomInfo livingRoom = new RoomInfo(0, defaultRoomNames[1], 2, "", 2);
    roomList.add(new DefaultRoomBean(livingRoom, true));
    RoomInfo kitchen = new RoomInfo(0, defaultRoomNames[5], 6, "", 3);
    roomList.add(new DefaultRoomBean(kitchen, true));
    RoomInfo study = new RoomInfo(0, defaultRoomNames[2], 3, "", 4);
    roomList.add(new DefaultRoomBean(study, false));
    RoomInfo guestRoom = new RoomInfo(0, defaultRoomNames[4], 5, "", 5);
    roomList.add(new DefaultRoomBean(guestRoom, false));
    if (OemUtils.getCompanyType() != CompanyType.GRATIA) {
      RoomInfo diningRoom = new RoomInfo(0, defaultRoomNames[3], 4, "", 6);
      roomList.add(new DefaultRoomBean(diningRoom, false));
    }
    // wrapperAdapter must already exist here.
    wrapperAdapter.notifyDataSetChanged();
  }

  /**
   * The worker thread blocks on Glide's submit().get(); errors are only printed and message 100 is
   * still sent, so the view gets whatever defaultBackground holds, possibly the previous bitmap or
   * null.
   */
  private void loadDefaultBackground() {
    Thread loader = new Thread(new Runnable() {
      @Override
      public void run() {
        try {
          // The drawable name is built from picIndex, so picIndex must match an existing
          // home_defualt_bg_ resource.
          String resPath = "android.resource://com.sylarex.newthinker/drawable/home_defualt_bg_" + picIndex;
          RequestBuilder<Bitmap> bitmapRequest = Glide.with(context).asBitmap();
          bitmapRequest.load(resPath);
          defaultBackground = bitmapRequest.centerCrop().submit(homePhoto.getWidth(), homePhoto.getHeight()).get();
        } catch (InterruptedException e) {
          e.printStackTrace();
        } catch (ExecutionException e) {
          e.printStackTrace();
        }
        handler.sendEmptyMessage(100);
      }
    });
    loader.start();
  }

  /**
   * Counts beans with isSelected set; used to keep at least one room selected.
   */
  private int countSelected(List<DefaultRoomBean> rooms) {
    int selected = 0;
    for (DefaultRoomBean bean : rooms) {
      if (bean.isSelected) {
        selected++;
      }
    }
    return selected;
  }

  /**
   * Sends an insert for each selected room, renumbering orders from 1 in list order; selections at
   * positions 0, 2 and 4 get orders 1, 2 and 3.
   */
  private void saveSelectedRooms(HomeInfo homeInfo) {
    int roomOrder = 1;
    for (int i = 0; i < roomList.size(); i++) {
      if (roomList.get(i).isSelected) {
        RoomInfo roomInfo = new RoomInfo(0, roomList.get(i).mRoomInfo.mName, roomList.get(i).mRoomInfo.mPicId, roomList.get(i).mRoomInfo.mMembers, roomOrder);
        GlobalData.soLib.roomHandle.roomSet(homeInfo.mHomeId, ActionFullType.INSERT, roomInfo);
        roomOrder++;
      }
    }
    // Sent after every insert request has been issued, announcing that the room list changed.
    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("roomListChange"));
  }
}
