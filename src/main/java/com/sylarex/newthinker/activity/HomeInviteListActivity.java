/*
 * Lists the homes the current user has been invited to, lets the user accept or reject each one,
 * and shows a QR code of the current username. Invitations are requested with homeInviteGetReq at
 * start and on swipe refresh; the homeInviteGetOk broadcast rebinds the adapter to
 * GlobalData.inviteHomeList. Picking an item sends homeInviteSetReq with "accept" or "reject".
 * homeInviteSetOk then either reloads the homes and closes the screen, or asks for the invitations
 * again. TimingUpdateService is started in onCreate and stopped in finish.
 */
package com.sylarex.newthinker.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.GestureItemTouchListener;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.service.TimingUpdateService;
import com.sylarex.newthinker.utils.DensityUtil;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.HomeInfo;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class HomeInviteListActivity extends BaseActivity{

	private RecyclerView hostListView;
	private SwipeRefreshLayout refreshLayout;
	private CommonAdapter<HomeInfo> inviteAdapter;
	private CommonToolbar titleBar;
	private TextView emptyTipText;
	private TextView accountText;
	private List<String> operationItems;
	private ImageView qrCodeView;

	/**
	 * ZXing encodes content into a width×height BitMatrix with error correction level H and UTF-8.
	 * Each set module becomes opaque black and each unset one opaque white.
	 */
	public static Bitmap createQrBitmap(String content, int width, int height) {
		MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
		Hashtable map = new Hashtable();
		map.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
		map.put(EncodeHintType.CHARACTER_SET, "utf-8");
		Bitmap bitmap = null;
		try {
			BitMatrix matrix = multiFormatWriter.encode(content, BarcodeFormat.QR_CODE, width, height, map);
			// Pixels are row-major at index y*width+x. At width 300, point (2,1) lands at index
			// 302.
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					if (matrix.get(x, y)) {
						pixels[y * width + x] = 0xff000000;
					}else {
						pixels[y * width + x] = 0xffffffff;
					}
				}
			}
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		} catch (WriterException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			return null;
		}
		return bitmap;

	}
	@Override
	public void finish() {
		super.finish();
		// Stops the service started in onCreate when the screen closes.
		stopService(new Intent(context, TimingUpdateService.class));
	}

	@Override
	public void initView() {

		hostListView = (RecyclerView) findViewById(R.id.host_list);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_view);
		titleBar = (CommonToolbar) findViewById(R.id.title_bar);
		emptyTipText = (TextView) findViewById(R.id.empty_tip_tv);
		accountText = (TextView) findViewById(R.id.acount_tv);
		titleBar.setMainTitle(R.string.text_accept_invite);
		accountText.setText(context.getString(R.string.text_member_account) + ":" + GlobalData.soLib.api.getCurUsername());
		qrCodeView = (ImageView) findViewById(R.id.qrCode);

		refreshLayout.setColorSchemeResources(R.color.tab_text_color_sel);

		hostListView.setLayoutManager(new LinearLayoutManager(context));
		// The adapter is backed by GlobalData.inviteHomeList, and each row shows only the home's
		// mName.
		inviteAdapter = new CommonAdapter<HomeInfo>(context, R.layout
				.home_manager_list_item, GlobalData.inviteHomeList) {
			@Override
			public void convert(ViewHolder holder, HomeInfo item, int position) {
				holder.setText(R.id.home_name, item.mName);
			}
		};
		hostListView.setAdapter(inviteAdapter);
		emptyTipText.setText(R.string.text_none_invitation);
		hostListView.addOnItemTouchListener(new GestureItemTouchListener(context, hostListView,
				new OnItemClickListenerImp() {

            @Override
            public void onItemClick(View view, int position) {
                // Row positions index the same list the adapter shows. item is final so the inner
                // dialog listener can use it.
                final HomeInfo item = GlobalData.inviteHomeList.get(position);
                // Built once and reused. The order fixes the meaning: index 0 is accept and index
                // 1 is reject.
                if (operationItems == null) {
                    operationItems = new ArrayList<>();
                    operationItems.add(getResources().getString(R.string.text_accept));
                    operationItems.add(getResources().getString(R.string.text_refuse));
                }
                DialogUtils.showItemListDialog(context, operationItems, new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View view, int position) {
                        String op = "";
                        // Position 1 maps to "reject" and any other position to "accept".
                        switch (position) {
                            case 1:
                                op = "reject";
                                break;

                            default:
                                op = "accept";
                                break;
                        }

                        // No HUD is shown; the outcome arrives later as homeInviteSetOk.
                        GlobalData.soLib.homeHandle.homeInviteSetReq(op, item.mHomeId);
                    }
                });
            }
        }));

		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                GlobalData.soLib.homeHandle.homeInviteGetReq();
                // The spinner is cleared after a fixed 3000 ms, whether or not the reply has
                // arrived.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 3000);
            }
        });

		GlobalData.soLib.homeHandle.homeInviteGetReq();

		// Encodes the current username in a square of 300 dp per side, converted to pixels. If
		// encoding fails the view gets a null bitmap.
		qrCodeView.setImageBitmap(createQrBitmap(GlobalData.soLib.api.getCurUsername(), DensityUtil.dp2px(context, 300), DensityUtil.dp2px(context, 300)));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_invite_list);

		IntentFilter filter = new IntentFilter();
		filter.addAction("homeInviteGetOk");
		filter.addAction("homeInviteSetOk");
		setBroadcastRegister(filter);

		initView();
		// Started after initView; finish stops it.
		startService(new Intent(context, TimingUpdateService.class));
	}

	@Override
	public void onMyReceive(Intent intent) {
		switch (intent.getAction()) {
			case "homeInviteGetOk":
				// The data is reset to the same global list, which the broadcast's sender has
				// refilled.
				inviteAdapter.setDatas(GlobalData.inviteHomeList);
				inviteAdapter.notifyDataSetChanged();
				break;
			case "homeInviteSetOk":
				ToastUtils.show(context, R.string.text_operate_success);
				String action = intent.getStringExtra("action");
				switch (action) {
					// Accepting adds a home, so the home list is reloaded; HomeManagerActivity
					// rebinds on homeGetOk. This screen then closes.
					case "accept":
						GlobalData.soLib.homeHandle.homeGetReq();
						finish();
						break;
					case "reject":
						// After a reject the invitations are requested again, and the list updates
						// on the next homeInviteGetOk.
						GlobalData.soLib.homeHandle.homeInviteGetReq();
						break;
				}
				break;
			default:
				break;
		}
	}
}
