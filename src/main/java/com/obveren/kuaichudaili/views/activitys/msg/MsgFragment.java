package com.obveren.kuaichudaili.views.activitys.msg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obveren.kuaichudaili.R;
import com.obveren.myutils.base.custom.CustomBaseFragment;

import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

/**
 * The chats of the Messages tab, from the IM; tapping one opens it in ConversationActivity. The list
 * follows the IM's chats while its view lives, also while the tab is hidden.
 */
public class MsgFragment extends CustomBaseFragment implements RongIM.OnChangeListener {
    private ListView listView;
    private ArrayAdapter<String> adapter;
    private List<Conversation> conversations;

    public static MsgFragment newInstance() {
        return new MsgFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_msg, container, false);
        listView = (ListView) view.findViewById(R.id.lv_conversation);
        listView.setEmptyView(view.findViewById(R.id.iv_blank));
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Conversation conversation = conversations.get(position);
                RongIM.getInstance().startPrivateChat(getActivity(), conversation.getTargetId(), conversation.getConversationTitle());
            }
        });
        RongIM.getInstance().addOnChangeListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        onChange();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RongIM.getInstance().removeOnChangeListener(this);
    }

    @Override
    public void onChange() {
        conversations = RongIM.getInstance().getConversationList();
        adapter.clear();
        for (Conversation conversation : conversations) {
            adapter.add(conversation.getConversationTitle());
        }
    }
}
