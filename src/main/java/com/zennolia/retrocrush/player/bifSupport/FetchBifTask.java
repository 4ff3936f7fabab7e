/*
 * Downloads a binary index from the URL given as the first execute argument, parses it on the
 * background thread and, on the UI thread, stores the result in the static
 * PlayerControllerComponent.baseIndexFrames. Parsing reads one little-endian buffer strictly in
 * order: header, reserved block, timestamp/offset table, then image bytes. Errors are logged or
 * swallowed, so the result may be partial or null.
 */
package com.zennolia.retrocrush.player.bifSupport;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.zennolia.retrocrush.player.playerComponent.PlayerControllerComponent;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class FetchBifTask extends AsyncTask<String,Void, BaseIndexFrames> {
	
	private static final String TAG = FetchBifTask.class.getSimpleName();

	private Context context;

	public FetchBifTask() {}

	public FetchBifTask(Context context) {
		this.context = context;
	}

	@Override
	public BaseIndexFrames doInBackground(String... params) {
		BaseIndexFrames baseIndexFrames=null;
		try {
			String url =params[0];
			OkHttpClient client = new OkHttpClient();
			Request request = new Request.Builder().url(url).build();
		baseIndexFrames =	new BaseIndexFrames();;

		try {
			Response response = client.newCall(request).execute();
			ResponseBody body = response.body();

			ByteBuffer byteBuffer = ByteBuffer.wrap(body.bytes());

			byteBuffer.order(ByteOrder.LITTLE_ENDIAN);

			// Header is 8 + 4 + 4 + 4 = 20 bytes; with the 11 reserved ints (44 bytes) the table
			// starts at byte 64.
			long header=     byteBuffer.getLong();

int format= byteBuffer.getInt();
			int count = byteBuffer.getInt();
			int ms_mult = byteBuffer.getInt();

			Log.i(TAG, header +"; "+format+"; "+count+"; "+ms_mult);

			// ms_mult is a millisecond multiplier for the timestamps;
			// 1000 is the default value
			if (ms_mult == 0) {
				ms_mult = 1000;
			}

			baseIndexFrames.setCount(count);

			// skip reserved block
			for (int i = 0; i < 11; i++) {
				byteBuffer.getInt();
			}

			// parse index: count + 1 pairs of timestamp and offset
			boolean isTimeStamp = true;
			// i advances only after an offset, so count 3 reads 4 timestamps and 4 offsets; a raw
			// timestamp 5 with multiplier 1000 becomes 5000.
			for (int i = 0; i <= count; ) {
				if (isTimeStamp) {
					int timestampOffset = (byteBuffer.getInt() * ms_mult); // must * ms multiplier
					baseIndexFrames.getTimestamps().add(timestampOffset);
				} else  {
					int imageOffset = byteBuffer.getInt();
					baseIndexFrames.getOffsets().add(imageOffset);
					i++;
				}

				// switch isTimeStamp
				isTimeStamp = !isTimeStamp;
			}

			// Image bytes are read in order from right after the table; offsets only give lengths,
			// e.g. offsets 1000 and 1200 make a 200-byte slice.
			for (int i = 0; i < (baseIndexFrames.getOffsets().size() - 1); i++) {
				try {
					int byteArrayLength = baseIndexFrames.getOffsets().get(i+1) - baseIndexFrames.getOffsets().get(i);
					if (byteArrayLength < 0 || byteArrayLength > byteBuffer.remaining()) {
						throw new BufferUnderflowException();
					}
					byte[] buffer= new byte[byteArrayLength];
					byteBuffer.get(buffer);
					ImageThumb imageThumb = new ImageThumb();
					imageThumb.setImages(buffer);
					baseIndexFrames.getImages().add(imageThumb);
				} catch (BufferUnderflowException e) {
					e.printStackTrace();
					// The null keeps images aligned with the table; nothing was consumed, so the
					// next slice starts at the same position.
					baseIndexFrames.getImages().add(null);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, e.getLocalizedMessage(), e);
		}
		} catch (Throwable t) {

		}
		return baseIndexFrames;
	}
	
	@Override
	public void onPostExecute(BaseIndexFrames baseIndexFrames) {
		super.onPostExecute(baseIndexFrames);
		Log.d("BIF_PARSE_COMPLETE","BIF_PARSE_COMPLETE");
		// A null result makes getCount throw, and the empty catch leaves the static field as it
		// was.
		try {
			if (baseIndexFrames.getCount()>0) {
				PlayerControllerComponent.baseIndexFrames = baseIndexFrames;
			} else {
				PlayerControllerComponent.baseIndexFrames=null;
			}
			PlayerControllerComponent.baseIndexFrames=baseIndexFrames;
		}catch(Throwable t){}
	}

}
