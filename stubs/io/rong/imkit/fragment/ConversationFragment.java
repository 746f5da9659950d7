// Stand-in for RongCloud IM's io.rong.imkit.fragment.ConversationFragment (a service not rebuilt
// here): the chat view that the app's conversation layout holds. It shows the texts of the chat
// that its screen's data Uri names (targetId), oldest first, following the chat as messages are
// added, over a text input (android.R.id.edit) and a send button (android.R.id.button1) that adds
// the typed text to the chat; an empty input sends nothing.
package io.rong.imkit.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;

public class ConversationFragment extends Fragment implements RongIM.OnChangeListener {
    private String targetId;
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        targetId = getActivity().getIntent().getData().getQueryParameter("targetId");
        LinearLayout view = new LinearLayout(getActivity());
        view.setOrientation(LinearLayout.VERTICAL);
        ListView list = new ListView(getActivity());
        list.setId(android.R.id.list);
        list.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        view.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout bar = new LinearLayout(getActivity());
        final EditText input = new EditText(getActivity());
        input.setId(android.R.id.edit);
        bar.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(getActivity());
        send.setId(android.R.id.button1);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                if (!text.trim().isEmpty()) {
                    RongIM.getInstance().sendMessage(new Message(targetId, text));
                    input.setText("");
                }
            }
        });
        bar.addView(send);
        view.addView(bar);

        onChange();
        RongIM.getInstance().addOnChangeListener(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RongIM.getInstance().removeOnChangeListener(this);
    }

    @Override
    public void onChange() {
        adapter.clear();
        for (Message message : RongIM.getInstance().getMessages(targetId)) {
            // Only the text of each message is listed here, with no sender, portrait or time as
            // RongCloud's view shows.
            adapter.add(message.getText());
        }
    }
}
