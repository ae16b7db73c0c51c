package com.alleno.njch_hospital.module.session;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.session.activity.TeamMessageActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** The chat extras' start: a team chat of zhangsan opened as the conversation list opens it, its "+" actions. */
public abstract class ChatTest extends ImTest {

    /** ARouter, initialised once in this JVM, starts routed screens from the Application of this test. */
    @Before
    public void routerOnThisApp() throws Exception {
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
    }

    public TeamMessageActivity openTeam(String tid) {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        SessionHelper.startTeamSession(list, tid);
        TeamMessageActivity chat = Robolectric.buildActivity(TeamMessageActivity.class, nextStarted(list, TeamMessageActivity.class)).setup().get();
        waitForNetwork();
        return chat;
    }

    /** Taps the action with the title given under "+" (opening the actions first if hidden). */
    public static void plusAction(TeamMessageActivity chat, String title) {
        View bottom = chat.findViewById(R.id.messageActivityBottomLayout);
        if (find(bottom, TextView.class, title) == null) {
            find(bottom, Button.class, "+").performClick();
        }
        ((View) find(bottom, TextView.class, title).getParent()).performClick();
        waitForNetwork();
    }

    /** A custom message (a card, its attach JSON given) the account given sends to the team given, as the IM server keeps it. */
    public void cardArrives(String from, String tid, String attach) {
        JsonObject message = new JsonObject();
        message.addProperty("from", from);
        message.addProperty("to", tid);
        message.addProperty("session_type", "Team");
        message.addProperty("msg_type", "custom");
        message.addProperty("attach", attach);
        api.store().list("im_messages").add(message);
    }

    /** Taps the chat message card showing the text given (its bubble takes the tap). */
    public static void tapCard(TeamMessageActivity chat, String text) {
        View view = find(chat.findViewById(R.id.message_fragment_container), TextView.class, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
