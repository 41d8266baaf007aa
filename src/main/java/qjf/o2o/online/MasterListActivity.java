/*
 * Opens a master list for a category whose id is kept as a string, along with an integer type,
 * both of which are passed to MasterListFragment.
 */
package qjf.o2o.online;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import qjf.o2o.online.fragment.MasterListFragment;

public class MasterListActivity extends BaseActivity {
    private static final String TAG = MasterListActivity.class.getName();

    /**
     * The category id is stored under the key "cid" and read back as a string. The list always
     * opens with FROM_CATEGORY.
     */
    public static void invoke(Context ctx, String cid, int type) {
        Intent it = new Intent();
        it.setClass(ctx, MasterListActivity.class);
        it.putExtra("cid", cid);
        it.putExtra("type", type);
        ctx.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);

        String cid = getIntent().getStringExtra("cid");
        // A missing "type" extra gives 1.
        int type = getIntent().getIntExtra("type", 1);
        FragmentHelper.addFragment(getSupportFragmentManager(),
                MasterListFragment.newInstance(cid, MasterActivity.FROM_CATEGORY, type),
                R.id.main_fragment, false);
    }
}
