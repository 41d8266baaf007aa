/*
 * Opens a screen that holds a category list fragment for the category id passed in the "cid"
 * extra.
 */
package qjf.o2o.online;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import qjf.o2o.online.fragment.CategoryListFragment;

public class CategoryListActivity extends BaseActivity {
    private static final String TAG = CategoryListActivity.class.getName();

    public static void invoke(Context ctx, int cid) {
        Intent it = new Intent();
        it.setClass(ctx, CategoryListActivity.class);
        it.putExtra("cid", cid);
        ctx.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);

        // A missing extra gives category id 0.
        int cid = getIntent().getIntExtra("cid", 0);
        // The fragment is added to R.id.main_fragment in the shared activity_order layout, with no
        // back-stack entry.
        FragmentHelper.addFragment(getSupportFragmentManager(),
                CategoryListFragment.newInstance(cid),
                R.id.main_fragment, false);
    }
}
