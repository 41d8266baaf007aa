/*
 * Shows a skill's HTML page, passed in the intent, in a WebView under the given title. Its menu
 * buttons publish an order in that category or list its masters. Publishing requires a bound
 * phone; without one, a bind dialog opens and publish runs again once the phone is bound.
 */
package qjf.o2o.online;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;

import qjf.o2o.model.Client;
import qjf.o2o.online.fragment.AccountBindFragment;

/**
 * Shows a skill's downloaded page under the skill's name. The page script calls qjf.operation(orderId).
 */
public class WebActivity extends BaseActivity {

    long cid;

    public static void invoke(Context ctx, String html, String title, long cid) {
        Intent it = new Intent();
        it.setClass(ctx, WebActivity.class);
        it.putExtra("html", html);
        it.putExtra("title", title);
        it.putExtra("cid", cid);
        ctx.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        setTitle(getIntent().getStringExtra("title"));
        cid = getIntent().getLongExtra("cid", 0);

        WebView web = new WebView(this);
        // Script must be on for the page to call the qjf bridge.
        web.getSettings().setJavaScriptEnabled(true);
        web.addJavascriptInterface(new JsInterface() {
            @JavascriptInterface
            @Override
            public void operation(String orderId) {
                // Bridge methods are called off the UI thread, so starting the activity is posted
                // to it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HomeActivity.invoke(WebActivity.this, 2);
                    }
                });
            }
        }, "qjf");
        // Using the server url as the base lets relative links and resources in the page resolve
        // against the server.
        web.loadDataWithBaseURL(getString(R.string.server_url), getIntent().getStringExtra("html"),
                "text/html", "utf-8", null);
        ((FrameLayout) findViewById(R.id.main_fragment)).addView(web);
    }

    @Override
    protected void onStart() {
        super.onStart();
        setMenuLeft(true, R.string.web_publish, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
            }
        });
        setMenuRight(true, R.string.web_masters, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast keeps only the low 32 bits of cid.
                CategoryListActivity.invoke(WebActivity.this, (int) cid);
            }
        });
        setMenuSpecial(false, 0, null);
    }

    /**
     * As from the home screen, a phone is bound before an order is published.
     */
    void publish() {
        // A bound client goes straight to the order screen with this category.
        if (App.getInstance().getClient().getUid() != 0) {
            OrderActivity.invoke(this, cid);
            return;
        }
        FragmentHelper.showDialog(getSupportFragmentManager(),
                AccountBindFragment.newInstance(new AccountBindFragment.OnBindListener() {
                    @Override
                    public void onBind(Client client) {
                        // Stored in App before retrying, so the second publish sees the new uid
                        // and, if it is nonzero, opens the order screen.
                        App.getInstance().setClient(client);
                        publish();
                    }
                }));
    }
}
