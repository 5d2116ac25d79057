/*
 * Base for fragments that inflate their view once and keep it. On the first onCreateView,
 * createView and then initView build rootView, and later calls return that same view.
 * onDestroyView detaches it from its old parent, and initData runs on each onActivityCreated.
 * LocalBroadcastManager keeps one instance per process, so fragments and BaseActivity screens
 * reach each other's receivers, and received intents go to onMyReceive. replaceFragment swaps the
 * host's fragment_container and puts the change on the back stack.
 */
package com.sylarex.newthinker.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.start.CrashApplication;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    protected boolean isInited;
    public View rootView;
    public AppCompatActivity activity;
    private LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver receiver;

    @Override
    public void onDestroy() {
        // The receiver is dropped in onDestroy rather than onDestroyView, so it keeps receiving
        // while the view is torn down and rebuilt.
        if (receiver != null) {
            Log.e("BaseFragment", "unregisterReceiver");
            localBroadcastManager.unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (rootView != null) {
            // A view can have only one parent, so the cached rootView is removed from its old
            // container here; the next onCreateView can then hand it to a new one.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            // the view is created once and reused afterwards
            activity = (AppCompatActivity) getActivity();
            // createView must return before initView, which works on the inflated view.
            rootView = createView(inflater);
            initView(rootView);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e("BaseFragment", "onActivityCreated:");

        // Runs after onCreateView, so initData can use rootView and activity; it runs on every
        // onActivityCreated, while initView runs only when rootView is first built.
        initData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected abstract void initView(View rootView);

    public abstract View createView(LayoutInflater inflater);

    public abstract void initData();


    public void sendBroadcast(Intent intent) {
        if (localBroadcastManager == null) {
            localBroadcastManager = LocalBroadcastManager.getInstance(activity);
        }

        localBroadcastManager.sendBroadcast(intent);
    }

    public void replaceFragment(Fragment fragment) {
        // 创建fragment的事务
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // The same animations serve the forward change and the pop from the back stack.
        transaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_left_in, R.anim.push_left_out);
        // 用新的fragment替换布局,添加到栈中，方便回退
        transaction.replace(R.id.fragment_container, fragment).addToBackStack(null).commit();
    }

    @Override
    public void onAttach(Context context) {
        if (getActivity() == null) {
            // Logged before super.onAttach to show whether the host activity is reachable at this
            // point.
            Log.e("BaseFragment", "onAttach:null");
        } else {
            Log.e("BaseFragment", "onAttach:not null");
        }
        super.onAttach(context);
    }

    public void setBroadcastRegister(IntentFilter intentFilter) {
        // Each call replaces receiver, and onDestroy unregisters only the latest one.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onMyReceive(intent);
            }
        };

        // Registers with the CrashApplication instance rather than activity, so registration does
        // not need activity to be set.
        localBroadcastManager = LocalBroadcastManager.getInstance(CrashApplication.getInstance());
        localBroadcastManager.registerReceiver(receiver, intentFilter);
    }

    public void onMyReceive(Intent intent) {
    }
}
