/*
 * Collects an order's content and address, picks its category, and sends the order through
 * HttpHelper on an AsyncTask while a loading view shows. The category comes from the cid extra or,
 * when that is 0, from a spinner filled with App's home skills. On success it goes back to the
 * order list through HomeActivity, either as a result for the caller or by starting HomeActivity
 * afresh.
 */
package qjf.o2o.online;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import larry.util.AppUtil;

import qjf.o2o.model.Order;
import qjf.o2o.model.Result;
import qjf.o2o.model.Skill;
import qjf.o2o.online.net.HttpHelper;

/**
 * Publishes an order in category cid; a cid of 0 lets the client pick one of the home skills.
 */
public class OrderActivity extends BaseActivity {

    /**
     * Read from the intent in onCreate; 0 when the extra is absent.
     */
    long cid;
    /**
     * Filled only when cid is 0. Its order matches the spinner items, so a spinner position
     * indexes it directly.
     */
    Skill[] skills;
    Spinner mSkill;
    EditText mContent;
    EditText mAddress;

    /**
     * From HomeActivity it starts for a result, so a published order comes back as result 201.
     */
    public static void invoke(Context ctx, long cid) {
        Intent it = new Intent();
        it.setClass(ctx, OrderActivity.class);
        it.putExtra("cid", cid);
        if (ctx instanceof HomeActivity) {
            ((HomeActivity) ctx).startActivityForResult(it, 1);
        } else {
            ctx.startActivity(it);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        setTitle(R.string.publish_title);
        View.inflate(this, R.layout.activity_order_publish, (ViewGroup) findViewById(R.id.main_fragment));
        cid = getIntent().getLongExtra("cid", 0);
        mSkill = (Spinner) findViewById(R.id.order_skill);
        mContent = (EditText) findViewById(R.id.order_content);
        mAddress = (EditText) findViewById(R.id.order_address);
        if (cid == 0) {
            skills = App.getInstance().getHome().getSkills();
            String[] names = new String[skills.length];
            for (int i = 0; i < skills.length; i++) {
                names[i] = skills[i].getName();
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, names);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mSkill.setAdapter(adapter);
            mSkill.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only the special button is shown here, and it publishes.
        setMenuLeft(false, 0, null);
        setMenuRight(false, 0, null);
        setMenuSpecial(true, R.string.order_publish, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
            }
        });
    }

    private void publish() {
        // Whitespace-only input trims to empty and is refused with a toast, like an empty field.
        final String content = mContent.getText().toString().trim();
        if (content.length() == 0) {
            Toast.makeText(this, R.string.order_content_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        final String address = mAddress.getText().toString().trim();
        if (address.length() == 0) {
            Toast.makeText(this, R.string.order_address_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // With cid 5 the category is 5; with cid 0 and the third spinner item selected, it is
        // skills[2].getId().
        final long category = cid != 0 ? cid : skills[mSkill.getSelectedItemPosition()].getId();
        AsyncTask<Void, Void, Result<Order>> task = new AsyncTask<Void, Void, Result<Order>>() {

            @Override
            protected void onPreExecute() {
                // onPreExecute and onPostExecute run on the UI thread, so the loading view is
                // shown and closed there while the request runs in doInBackground.
                showLoading();
            }

            @Override
            protected Result<Order> doInBackground(Void... params) {
                return new HttpHelper(OrderActivity.this).publishOrder(category, content, address);
            }

            @Override
            protected void onPostExecute(Result<Order> result) {
                closeLoading();
                if (result.getCode() == 0) {
                    // Back to the order list: through HomeActivity's result, or a fresh start of it.
                    if (getCallingActivity() != null) {
                        // getCallingActivity is non-null only when this screen was started for a
                        // result, which invoke does when called from HomeActivity.
                        setResult(201);
                    } else {
                        HomeActivity.invoke(OrderActivity.this, 2);
                    }
                    finish();
                } else {
                    Toast.makeText(OrderActivity.this, R.string.error_net, Toast.LENGTH_LONG).show();
                }
            }
        };
        // Runs on the serial executor, so a second publish waits for the first request to finish.
        AppUtil.startTask(task);
    }
}
