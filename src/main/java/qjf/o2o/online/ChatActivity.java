/*
 * Lists the saved chat contacts held by App and opens a conversation with the tapped one. It
 * reuses the order screen's frame layout and inflates the list into that layout's main_fragment
 * container.
 */
package qjf.o2o.online;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import com.easemob.chatuidemo.domain.User;

/**
 * The saved chat contacts; a tap opens the conversation with that contact.
 */
public class ChatActivity extends BaseActivity {

    public static void invoke(Context ctx) {
        Intent it = new Intent();
        it.setClass(ctx, ChatActivity.class);
        ctx.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        setTitle(R.string.chat);
        View.inflate(this, R.layout.activity_chat_list, (ViewGroup) findViewById(R.id.main_fragment));
        // This is a copy of the contacts taken at creation, so contacts added later show only when
        // the screen is built again. The click handler indexes this same list, so each position
        // matches its row.
        final ArrayList<User> users = new ArrayList<User>(App.getInstance().getContactList().values());
        ListView list = (ListView) findViewById(R.id.chat_list);
        // Shown in place of the list when there are no contacts.
        list.setEmptyView(findViewById(R.id.chat_empty));
        list.setAdapter(new ArrayAdapter<User>(this, android.R.layout.simple_list_item_2, android.R.id.text1, users) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The superclass inflates or reuses a two-line row and fills text1 from toString.
                // Both lines are then overwritten with the nick and the username.
                View view = super.getView(position, convertView, parent);
                ((TextView) view.findViewById(android.R.id.text1)).setText(getItem(position).getNick());
                ((TextView) view.findViewById(android.R.id.text2)).setText(getItem(position).getUsername());
                return view;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                User user = users.get(position);
                Intent intent = new Intent(ChatActivity.this, com.easemob.chatuidemo.activity.ChatActivity.class);
                intent.putExtra("userId", user.getUsername());
                intent.putExtra("userName", user.getNick());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Done in onStart rather than onCreate, so the menu bar is hidden again each time the
        // screen returns.
        hideMenuBar();
    }
}
