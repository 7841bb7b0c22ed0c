/*
 * Tests the favourites screen with one goods, one artist and one exhibit collected for member m1
 * through the API. Each row opens the matching detail with its id, a delete goes through a
 * confirmation prompt, and an uncollect made on a detail screen removes the row on return. Rows
 * are found by the text they show; only the item clicks depend on the newest-first order.
 */
package com.lansalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.lansalor.activity.CancelCollectionPromptActivity;
import com.lansalor.activity.CollectionActivity;
import com.lansalor.activity.ShowDetailActivity;
import com.lansalor.constant.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class CollectionTest extends ShopSteps {

    @Test
    public void favouritesListGoodsArtistsAndExhibitsAndDeleteThroughThePrompt() {
        Constant.memberId = "m1";
        // COLLECT_TYPE 0, 1 and 2 collect goods, artist and exhibit; e1 is collected last, so it
        // is row 0.
        api("appCollect/collect?MEMBER_ID=m1&COLLECTION_ID=g3&COLLECT_TYPE=0");
        api("appCollect/collect?MEMBER_ID=m1&COLLECTION_ID=a2&COLLECT_TYPE=1");
        api("appCollect/collect?MEMBER_ID=m1&COLLECTION_ID=e1&COLLECT_TYPE=2");
        ActivityController<CollectionActivity> c = Robolectric.buildActivity(CollectionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CollectionActivity.class)).setup();
        View list = c.get().findViewById(R.id.list);
        assertTrue(waitFor(() -> find(list, "墨竹图") != null && find(list, "马克·杜布瓦") != null && find(list, "山水新境 林青个展") != null));
        // newest first; each opens its detail with the id it reads
        String[][] opens = {{"ShowDetailActivity", "EXHIBIT_ID", "e1"}, {"ArtistsOrBrandDetailActivity", "ARTIST_ID", "a2"}, {"ArtDetailActivity", "GOODS_ID", "g3"}};
        for (int i = 0; i < 3; i++) {
            ((ListView) list).performItemClick(null, i, 0);
            Intent detail = shadowOf(c.get()).getNextStartedActivity();
            assertEquals("com.lansalor.activity." + opens[i][0], detail.getComponent().getClassName());
            assertEquals(opens[i][2], detail.getStringExtra(opens[i][1]));
            // A goods detail also needs the artist id, a1 for g3.
            if (i == 2) assertEquals("a1", detail.getStringExtra("ARTIST_ID"));
        }

        // The unfollow button in g3's row opens a prompt instead of deleting at once.
        rowOf(find(list, "墨竹图"), (android.view.ViewGroup) list).findViewById(R.id.collection_item_unfollow_btn).performClick();
        ActivityController<CancelCollectionPromptActivity> prompt = open(c, CancelCollectionPromptActivity.class);
        prompt.get().findViewById(R.id.cancelcollection_yes_text).performClick();
        back(c, prompt);
        // the others stay listed
        assertTrue(waitFor(() -> find(list, "墨竹图") == null && find(list, "马克·杜布瓦") != null && find(list, "山水新境 林青个展") != null));
        assertTrue(!api("appCollect/list?MEMBER_ID=m1").contains("\"COLLECTION_ID\":\"g3\""));

        // a favourite removed on its detail is gone from the list on return
        ((ListView) list).performItemClick(null, 0, 0);
        ActivityController<ShowDetailActivity> d = open(c, ShowDetailActivity.class);
        ImageView collect = (ImageView) d.get().findViewById(R.id.showdetail_collection_iv);
        // an_shoucang_n marks the exhibit as collected, and the false tap takes that back.
        assertTrue(waitFor(() -> Screens.icon(collect) == R.drawable.an_shoucang_n));
        Screens.tapCollect(collect, "e1", false);
        // The detail is finished before returning, and the list reloads without the exhibit.
        d.get().finish();
        back(c, d);
        assertTrue(waitFor(() -> find(list, "山水新境 林青个展") == null && find(list, "马克·杜布瓦") != null));
    }
}
