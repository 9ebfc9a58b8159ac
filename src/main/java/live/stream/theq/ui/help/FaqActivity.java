/*
 * Shows the help screen and wires two image buttons to social profile links. Each click first
 * sends the link to one specific app package and, if that app is missing, falls back to a plain
 * view intent that any browser can take. findCachedView keeps views found by id, so repeated
 * lookups skip findViewById.
 */
package live.stream.theq.ui.help;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import java.util.HashMap;

import live.stream.theq.ResourceIds;
import live.trivia.iq.nineapps.R;

public final class FaqActivity extends AppCompatActivity {

    /**
     * Keyed by boxed view id and filled on first use, so lookups only find views after
     * setContentView has run.
     */
    private HashMap viewCache;

    public View findCachedView(int id) {
        if(viewCache == null) viewCache = new HashMap();
        View cached = (View) viewCache.get(id);
        // A null result is stored but reads back as null, so a missing view is searched for again
        // on every call.
        if(cached == null) {
            cached = findViewById(id);
            viewCache.put(id, cached);
        }
        return cached;
    }

    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_faq);

        ((ImageView) findCachedView(ResourceIds.ViewIds.instagram))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Uri uri = Uri.parse("https://www.instagram.com/examplequizhost/");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // Pinning the package makes startActivity throw ActivityNotFoundException
                        // when that app is absent, and the catch turns that into the unpinned
                        // fallback.
                        intent.setPackage("com.instagram.android");
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // If no installed app can open the link, this second startActivity
                            // throws out of the click handler.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/examplequizhost/")));
                        }
                    }
                });

        ((ImageView) findCachedView(ResourceIds.ViewIds.twitter))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Uri uri = Uri.parse("https://twitter.com/samplegameshow");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.setPackage("com.twitter.android");
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/examplequizhost")));
                        }
                    }
                });
    }
}
