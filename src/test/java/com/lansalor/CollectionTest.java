package com.lansalor;

import static org.junit.Assert.assertTrue;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.lansalor.activity.CancelCollectionPromptActivity;
import com.lansalor.activity.CollectionActivity;
import com.lansalor.constant.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class CollectionTest extends ShopSteps {

    @Test
    public void favouritesListGoodsArtistsAndExhibitsAndDeleteThroughThePrompt() {
        Constant.memberId = "m1";
        api("appCollect/collect?MEMBER_ID=m1&COLLECTION_ID=g3&COLLECT_TYPE=0");
        api("appCollect/collect?MEMBER_ID=m1&COLLECTION_ID=a2&COLLECT_TYPE=1");
        api("appCollect/collect?MEMBER_ID=m1&COLLECTION_ID=e1&COLLECT_TYPE=2");
        ActivityController<CollectionActivity> c = Robolectric.buildActivity(CollectionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CollectionActivity.class)).setup();
        View list = c.get().findViewById(R.id.list);
        assertTrue(waitFor(() -> find(list, "墨竹图") != null && find(list, "Marc Dubois") != null && find(list, "山水新境 林青个展") != null));

        rowOf(find(list, "墨竹图"), (android.view.ViewGroup) list).findViewById(R.id.collection_item_unfollow_btn).performClick();
        ActivityController<CancelCollectionPromptActivity> prompt = open(c, CancelCollectionPromptActivity.class);
        prompt.get().findViewById(R.id.cancelcollection_yes_text).performClick();
        back(c, prompt);
        assertTrue(waitFor(() -> find(list, "墨竹图") == null));
        assertTrue(!api("appCollect/list?MEMBER_ID=m1").contains("\"COLLECTION_ID\":\"g3\""));
    }
}
