/*
 * Main screen: a SlidingMenu holds an account fragment on its left side, and a central container
 * whose fragment is switched by the bottom radio tabs. Actions that need a bound account (chat,
 * map, publish, orders) check for a client uid of 0. In that case they open the bind dialog, and
 * once a client is bound they repeat the action through a numeric "from" code. The location client
 * is started in onCreate and stopped in onDestroy. Back pops fragments, or asks for confirmation
 * before finishing, and showWebHtml downloads a page off the UI thread before opening WebActivity.
 */
package qjf.o2o.online;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import larry.widget.slidingmenu.SlidingMenu;

import qjf.o2o.model.Client;
import qjf.o2o.model.Login;
import qjf.o2o.online.fragment.AccountBindFragment;
import qjf.o2o.online.fragment.AccountDetailFragment;
import qjf.o2o.online.fragment.HomeFragment;
import qjf.o2o.online.fragment.MasterMapFragment;
import qjf.o2o.online.fragment.OrderListFragment;
import qjf.o2o.online.fragment.QuitDialogFragment;
import qjf.o2o.online.net.HttpHelper;

public class HomeActivity extends BaseActivity {

    public static final String TAG = HomeActivity.class.getName();

    SlidingMenu mSlidingMenu;
    /**
     * Replaced with a new instance each time showHome runs.
     */
    HomeFragment homeFragment;
    /**
     * Created once and reused, so later visits to the orders tab refresh this same instance
     * instead of making another.
     */
    OrderListFragment orderListFragment;
    MasterMapFragment masterMapFragment;
    private AccountDetailFragment accountDetailFragment;
    /**
     * Only the value 2 changes the start-up tab; any other value selects the first tab.
     */
    int tabIndex = 0;

    Login mLogin;

    public static void invoke(Context ctx, int tab) {
        Intent it = new Intent();
        it.setClass(ctx, HomeActivity.class);
        it.putExtra("tab", tab);
        // With FLAG_ACTIVITY_SINGLE_TOP, a HomeActivity already on top gets onNewIntent instead of
        // a new instance being created.
        it.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        ctx.startActivity(it);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        tabIndex = intent.getIntExtra("tab", 0);
        // Only tab 2 switches the view here; other values update tabIndex but leave the current
        // content in place.
        if (tabIndex == 2) {
            RadioGroup tab = (RadioGroup) findViewById(R.id.home_bottom);
            showOrderList(null);
            tab.check(R.id.home_bottom_2);
        }
        super.onNewIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "" + savedInstanceState);
        setContentView(R.layout.activity_home);
        tabIndex = getIntent().getIntExtra("tab", 0);
        initView();

        App.getInstance().getLocationClient().start();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    private void initView() {
        // A recreated activity has its fragments back already, and keeps them.
        Fragment restored = getSupportFragmentManager().findFragmentById(R.id.left_fragment);
        // On a first start, the account fragment is made here and added below; on a recreation,
        // the restored one is reused so that update() reaches the fragment that is actually on
        // screen.
        accountDetailFragment = restored != null ? (AccountDetailFragment) restored : AccountDetailFragment.newInstance();
        mLogin = App.getInstance().getLogin();

        mSlidingMenu = (SlidingMenu) findViewById(R.id.sliding_pane_layout);
        mSlidingMenu.setMode(0);
        mSlidingMenu.setTouchModeAbove(1);

        mSlidingMenu.setContent(R.layout.sliding_center);
        // Fragments are added only on a first start, since a recreated activity already holds
        // them.
        if (restored == null) getSupportFragmentManager().beginTransaction()
                .add(R.id.main_fragment, HomeFragment.newInstance()).commit();

        mSlidingMenu.setMenu(R.layout.sliding_left);
        if (restored == null) getSupportFragmentManager().beginTransaction()
                .add(R.id.left_fragment, accountDetailFragment).commit();
        mSlidingMenu.setSlidingEnabled(false);
        // sliding is only enabled while the menu is open
        mSlidingMenu.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
            @Override
            public void onOpened() {
                mSlidingMenu.setSlidingEnabled(true);
            }
        });
        mSlidingMenu.setOnClosedListener(new SlidingMenu.OnClosedListener() {
            @Override
            public void onClosed() {
                mSlidingMenu.setSlidingEnabled(false);
            }
        });

        RadioGroup tab = (RadioGroup) findViewById(R.id.home_bottom);
        // The orders list is shown and its tab checked by hand, while any other index only checks
        // the first tab, leaving the home fragment added above.
        if (tabIndex == 2) {
            showOrderList(null);
            tab.check(R.id.home_bottom_2);
        } else {
            tab.check(R.id.home_bottom_0);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        App.getInstance().getLocationClient().stop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            // Result code 201 switches to the orders tab and checks its radio button; this branch
            // does not call super.
            case 201:
                showOrderList(null);
                ((RadioGroup) findViewById(R.id.home_bottom)).check(R.id.home_bottom_2);
                break;
            default:
                // Otherwise, request code 10 refreshes the orders list without changing the
                // checked tab, and the result is then passed on to super.
                if (requestCode == 10) {
                    showOrderList(null);
                }
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // Routed through back so that the hardware key and the on-screen back button act the same.
        back(null);
    }

    @Override
    public void back(View view) {
        FragmentManager fm = getSupportFragmentManager();
        int count = fm.getBackStackEntryCount();
        if (count > 0) {
            fm.popBackStack(fm.getBackStackEntryAt(count - 1).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else {
            // With an empty back stack, a confirmation dialog is shown instead of finishing
            // directly.
            quit();
        }

    }

    public void showHome(View view) {
        homeFragment = HomeFragment.newInstance();
        FragmentHelper.replaceFragment(getSupportFragmentManager(), homeFragment, R.id.main_fragment, false);
    }

    public void showAccount(View view) {
        // Opens or closes the left account menu with animation.
        mSlidingMenu.toggle(true);
    }

    public void showOrderList(View view) {
        // A uid of 0 means no bound client; the bind dialog with code 3 runs showOrderList again
        // after binding.
        if (App.getInstance().getClient().getUid() == 0) {
            showBind(3);
        } else {
            if (orderListFragment == null) {
                orderListFragment = OrderListFragment.newInstance();
            } else {
                // Only a reused instance is told to reload; a new one is created without this
                // call.
                orderListFragment.startHttp();
            }
            FragmentHelper.replaceFragment(getSupportFragmentManager(), orderListFragment, R.id.main_fragment, false);
        }
    }

    public void showMap(View view) {
        masterMapFragment = MasterMapFragment.newInstance(0);
        FragmentHelper.replaceFragment(getSupportFragmentManager(), masterMapFragment, R.id.main_fragment, false);
    }

    public void showPublish(View view) {
        // Category 0 is passed when publishing from the tab without a chosen category.
        showPublishWithCategory(0);
    }

    public void showPublishWithCategory(long cid) {
        if (App.getInstance().getClient().getUid() == 0) {
            showBind(2);
        } else {
            OrderActivity.invoke(this, cid);
            overridePendingTransition(R.anim.right_enter, R.anim.left_exit);
        }
    }

    public void showChat(View view) {
        if (App.getInstance().getClient().getUid() == 0) {
            showBind(0);
        } else {
            ChatActivity.invoke(this);
            overridePendingTransition(R.anim.right_enter, R.anim.left_exit);
        }

    }

    /**
     * The from code picks the action to repeat after binding: 0 chat, 1 map, 2 publish, 3 orders.
     * Any other code only stores the client and refreshes the account fragment. Each repeated
     * action checks the uid again.
     */
    public void showBind(final int from) {
        FragmentHelper.showDialog(getSupportFragmentManager(),
                AccountBindFragment.newInstance(new AccountBindFragment.OnBindListener() {

                    @Override
                    public void onBind(Client client) {
                        App.getInstance().setClient(client);
                        // The left menu shows the newly bound client before the pending action
                        // runs.
                        accountDetailFragment.update();
                        switch (from) {
                            case 0:
                                showChat(null);
                                break;
                            case 1:
                                showMap(null);
                                break;
                            case 2:
                                showPublish(null);
                                break;
                            case 3:
                                showOrderList(null);
                                break;
                        }
                    }
                }));
    }


    void quit() {
        FragmentHelper.showDialog(getSupportFragmentManager(),
                QuitDialogFragment.newInstance(new QuitDialogFragment.OnConfirmListener() {

                    @Override
                    public void onQuit() {
                        // Finishes only after the user confirms in the dialog.
                        finish();
                    }
                }));
    }

    public void showWebHtml(final String url, final String title, final long cid) {
        // Called on the UI thread: the loading indicator is shown first, then the download runs on
        // a new thread.
        showLoading();
        new Thread() {
            public void run() {
                final String html = new HttpHelper(HomeActivity.this).downloadHtml(url);
                // The result is handed back to the UI thread, where the loading indicator is
                // closed before either outcome.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeLoading();
                        // A null result from downloadHtml shows the network-error toast, and no
                        // page is opened.
                        if (html == null)
                            Toast.makeText(HomeActivity.this, R.string.error_net, Toast.LENGTH_LONG).show();
                        else {
                            WebActivity.invoke(HomeActivity.this, html, title, cid);
                            overridePendingTransition(R.anim.right_enter, R.anim.left_exit);
                        }
                    }
                });
            }
        }.start();
    }
}
