package com.lanreLio;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The pay points an agent sells, read from its asset file, one
 * {@code <item id="1" price="600" code="001" desc="..."/>} each, the price in fen.
 */
public class FeeInfo {
    private static final String TAG = "FeeInfo";

    public static class FeeItem {
        private final int mId;
        private final int mPrice;
        private final String mCode;
        private final String mDesc;

        FeeItem(XmlPullParser parser) {
            // parseInt throws NumberFormatException for a missing or non-numeric id or price,
            // which ends the whole read.
            mId = Integer.parseInt(parser.getAttributeValue(null, "id"));
            mPrice = Integer.parseInt(parser.getAttributeValue(null, "price"));
            // code and desc are null when the attribute is absent.
            mCode = parser.getAttributeValue(null, "code");
            mDesc = parser.getAttributeValue(null, "desc");
        }

        public int getPrice() {
            return mPrice;
        }

        public String getCode() {
            return mCode;
        }

        public String getDesc() {
            return mDesc;
        }
    }

    private final List<FeeItem> mItems = new ArrayList<>();

    /** A missing or broken file gives no pay points. */
    public FeeInfo(Context context, String fileName) {
        // The name is a path among the app's assets, not a file on the device.
        try (InputStream in = context.getAssets().open(fileName)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            // Only start tags named item count, at any depth; other elements are passed over.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                    mItems.add(new FeeItem(parser));
                }
            }
        } catch (IOException | XmlPullParserException | RuntimeException e) {
            // Items read before the failure are kept.
            Log.e(TAG, "can't read " + fileName, e);
        }
    }

    /** Null when no pay point has this id. */
    public FeeItem getFeeItem(int id) {
        for (FeeItem item : mItems) {
            // When two items share an id, the first one in the file wins.
            if (item.mId == id) return item;
        }
        return null;
    }

    /** Null unless a pay point has both this id and this price. */
    public FeeItem getFeeItem(int id, int price) {
        FeeItem item = getFeeItem(id);
        // With <item id="1" price="600"/>, (1, 600) gives that item and (1, 100) gives null.
        return item != null && item.mPrice == price ? item : null;
    }
}
