/*
 * Hosts HomeFragment and passes unit data and reload calls through to it unchanged; baseUnit
 * exposes the unit this page was opened with.
 */
package cn.net.eldatia.dratelix.futures.units.home.page;

import android.os.Bundle;
import android.view.View;

import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.pdu.utils.BaseUnit;
import cn.net.eldatia.dratelix.futures.ui.base.BaseActivity;

/**
 * 首页：承载 HomeFragment，把单元数据和 reload 交给它
 */
public class HomeActivity extends BaseActivity {

    public BaseUnit baseUnit;
    private HomeFragment homeFragment;

    @Override
    public void initData(Bundle bundle) {
        // Copies the base class's unit into a public field that other code can read.
        baseUnit = unit;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_home;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        homeFragment = new HomeFragment();
        // commitNow adds the fragment at once rather than on a later frame, so homeFragment is
        // attached by the time initView returns.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_home, homeFragment).commitNow();
    }

    @Override
    public void doBusiness() {
    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        homeFragment.onConstructUnitData(curUnitData, isServer, serverResData);
    }

    @Override
    public void reload(String options) {
        homeFragment.reload(options);
    }
}
