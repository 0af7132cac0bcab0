/*
 * Checks image loading at two levels under Robolectric. First, the Glide request options that the
 * history, detail and row screens give their cover and avatar views, read back by reflection from
 * each view's running request. Second, the package's own loader pieces: a drawable transformation
 * wrapper, a URI model loader with its three fetcher kinds, a disk-cache data generator and the
 * cache key types. Collaborators are faked locally: a content provider serving one static file,
 * and a disk cache that records every key it is asked for. Fetchers are driven through load, which
 * returns whatever their callback received.
 */
package com.zenletor.videos.data;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.UnitTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.signature.ObjectKey;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.video.jocker.detail.DetailActivity;
import com.video.jocker.me.HistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class ImagesTest {
    /**
     * Native graphics mode makes decoded bitmaps carry real pixels, which the center-pixel check
     * relies on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void coversShowTheShippedImageOrThePlaceholderOrErrorWithRoundedCorners() throws Exception {
        // Playing v1 once gives the history screen a row to show.
        VideoRepository.INSTANCE.reportPlay("v1", "a1");
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        // The corner radius is 6/360 of the screen width in pixels with integer division, e.g. 18
        // px on a 1080 px wide screen.
        RoundedCorners corners = new RoundedCorners(CommonUtil.getScreenWidth(history) * 6 / 360);
        ImageView shipped = coverOf(history.getBinding().recyclerView);
        BaseRequestOptions<?> historyCover = options(shipped);
        assertEquals(R.drawable.video_cover_default_layer, historyCover.getPlaceholderId());
        assertEquals(corners, historyCover.getTransformations().get(Bitmap.class));
        // Glide keeps the running request in the view's tag; the loop waits up to 500 rounds of 10
        // ms, idling the main looper each round so completion callbacks run.
        Request request = (Request) shipped.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        for (int i = 0; i < 500 && !request.isComplete(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        Bitmap cover = ((BitmapDrawable) shipped.getDrawable()).getBitmap();
        // The center pixel must carry the shipped cover's color, which shows the real image
        // replaced the placeholder.
        assertEquals(0xFF1F3A5F, cover.getPixel(cover.getWidth() / 2, cover.getHeight() / 2));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("EXTRA_KEY_VIDEO_INFO", HomeListTest.video("v1"));
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        // Recommendation covers on the detail screen use the default layer as error image and the
        // same rounded corners.
        BaseRequestOptions<?> recommendation = options(coverOf(detail.findViewById(R.id.recyclerView)));
        assertEquals(R.drawable.video_cover_default_layer, recommendation.getErrorId());
        assertEquals(corners, recommendation.getTransformations().get(Bitmap.class));

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VideoViewHolder row = HomeListTest.row(activity, HomeListTest.video("v1"));
        // Home rows use the default layer as placeholder for their cover.
        assertEquals(R.drawable.video_cover_default_layer, options(row.getCoverImageView()).getPlaceholderId());
    }

    @Test
    public void rowAvatarsAreCircleCroppedAndTheDetailAvatarCenterCropped() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VideoViewHolder row = HomeListTest.row(activity, HomeListTest.video("v1"));
        // The row avatar uses one default image for placeholder, error and null model, and is
        // circle cropped.
        BaseRequestOptions<?> avatar = options(row.getAuthorAvatarImageView());
        assertEquals(R.drawable.ic_default_avatar, avatar.getPlaceholderId());
        assertEquals(R.drawable.ic_default_avatar, avatar.getErrorId());
        assertEquals(R.drawable.ic_default_avatar, avatar.getFallbackId());
        assertTrue(avatar.getTransformations().get(Bitmap.class) instanceof CircleCrop);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("EXTRA_KEY_VIDEO_INFO", HomeListTest.video("v1"));
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        BaseRequestOptions<?> detailAvatar = options(detail.findViewById(R.id.avatarImageView));
        // The detail screen's avatar is center cropped instead.
        assertTrue(detailAvatar.getTransformations().get(Bitmap.class) instanceof CenterCrop);
    }

    @Test
    public void drawableTransformationTransformsBitmapsAndPassesOrRefusesOthers() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        Resource<Drawable> bitmapResource = new SimpleResource<>(new BitmapDrawable(context.getResources(), bitmap));
        // A bitmap-backed drawable goes through the bitmap transformation: CenterCrop to 10 by 10
        // yields a new resource whose bitmap is 10 wide.
        Resource<Drawable> cropped = new DrawableTransformation(new CenterCrop(), false).transform(context, bitmapResource, 10, 10);
        assertNotSame(bitmapResource, cropped);
        assertEquals(10, ((BitmapDrawable) cropped.get()).getBitmap().getWidth());
        // When the wrapped transformation returns its input unchanged, the original resource comes
        // back rather than a new wrapper.
        assertSame(bitmapResource, new DrawableTransformation(unit(), false).transform(context, bitmapResource, 10, 10));

        Resource<Drawable> animation = new SimpleResource<>(new AnimationDrawable());
        // An animation drawable cannot become a bitmap: with the flag false it passes through
        // untouched, with it true the call throws IllegalArgumentException.
        assertSame(animation, new DrawableTransformation(new CenterCrop(), false).transform(context, animation, 10, 10));
        try {
            new DrawableTransformation(new CenterCrop(), true).transform(context, animation, 10, 10);
            fail("a drawable that can't be a bitmap is refused when one is required");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void uriLoaderHandlesLocalSchemesAndItsFetchersOpenOrFail() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(FilesProvider.class, "files");
        UriModelLoader<InputStream> streams = (UriModelLoader<InputStream>) new UriModelLoader.StreamFactory(context.getContentResolver()).build(null);
        // The content, file and android.resource schemes are handled; https is not.
        assertTrue(streams.handles(Uri.parse("content://files/a")));
        assertTrue(streams.handles(Uri.parse("file:///a")));
        assertTrue(streams.handles(Uri.parse("android.resource://p/1")));
        assertFalse(streams.handles(Uri.parse("https://host/a")));

        // The provider serves a temp file holding the single byte 7, which the stream fetcher must
        // read back.
        FilesProvider.file = File.createTempFile("data", ".bin");
        Files.write(FilesProvider.file.toPath(), new byte[]{7});
        Uri uri = Uri.parse("content://files/a");
        Options options = new Options();
        DataFetcher<InputStream> stream = streams.buildLoadData(uri, 1, 1, options).fetcher;
        assertEquals(7, ((InputStream) load(stream)).read());
        // Each fetcher is cleaned up after its data is checked, before the next one opens the same
        // file.
        stream.cleanup();
        DataFetcher<ParcelFileDescriptor> descriptor = new UriModelLoader.ParcelFileDescriptorFactory(context.getContentResolver())
                .build(null).buildLoadData(uri, 1, 1, options).fetcher;
        assertTrue(load(descriptor) instanceof ParcelFileDescriptor);
        descriptor.cleanup();
        DataFetcher<AssetFileDescriptor> asset = new UriModelLoader.AssetFileDescriptorFactory(context.getContentResolver())
                .build(null).buildLoadData(uri, 1, 1, options).fetcher;
        assertTrue(load(asset) instanceof AssetFileDescriptor);
        asset.cleanup();

        // With no file, openFile returns null, and both descriptor fetchers report a
        // FileNotFoundException through onLoadFailed instead of data.
        FilesProvider.file = null;
        assertTrue(load(new UriModelLoader.ParcelFileDescriptorFactory(context.getContentResolver()).build(null)
                .buildLoadData(uri, 1, 1, options).fetcher) instanceof FileNotFoundException);
        assertTrue(load(new UriModelLoader.AssetFileDescriptorFactory(context.getContentResolver()).build(null)
                .buildLoadData(uri, 1, 1, options).fetcher) instanceof FileNotFoundException);
    }

    @Test
    public void dataCacheGeneratorWalksTheCacheAndReportsReadyOrFailedData() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // The model file is only an identity for the load; the cached file's three bytes stand for
        // data already on disk.
        File model = File.createTempFile("model", ".jpg");
        File cached = File.createTempFile("cached", ".bin");
        Files.write(cached.toPath(), new byte[]{1, 2, 3});
        List<Object[]> reported = new ArrayList<>();
        DataFetcherGenerator.FetcherReadyCallback callback = new DataFetcherGenerator.FetcherReadyCallback() {
            @Override
            public void onDataFetcherReady(Key sourceKey, Object data, DataFetcher<?> fetcher, DataSource dataSource, Key attemptedKey) {
                reported.add(new Object[]{"ready", sourceKey, dataSource, attemptedKey});
            }

            @Override
            public void onDataFetcherFailed(Key attemptedKey, Exception e, DataFetcher<?> fetcher, DataSource dataSource) {
                reported.add(new Object[]{"failed", attemptedKey, dataSource});
            }
        };
        Map<Key, File> disk = new HashMap<>();
        List<Key> asked = new ArrayList<>();
        // The helper describes a 10 by 10 Drawable load of the model with a fixed signature,
        // backed by the recording disk cache.
        DecodeHelper<Drawable> helper = new DecodeHelper<>(Glide.get(context), model, new ObjectKey("signature"), 10, 10,
                new Options(), Collections.emptyMap(), Object.class, Drawable.class, cache(disk, asked), Priority.NORMAL);
        List<Class<?>> resourceClasses = helper.getRegisteredResourceClasses();
        Key source = helper.getCacheKeys().get(0);
        Class<?> last = resourceClasses.get(resourceClasses.size() - 1);
        // The key matches only the last registered resource class with the unit transformation, so
        // lookups for every other class miss.
        ResourceCacheKey hit = new ResourceCacheKey(helper.getArrayPool(), source, helper.getSignature(), 10, 10,
                UnitTransformation.get(), last, helper.getOptions());
        disk.put(hit, cached);

        assertTrue(new DataCacheGenerator(helper, callback).startNext());
        // One disk lookup per registered resource class shows the generator tried each class in
        // turn before the hit on the last.
        assertEquals(resourceClasses.size(), asked.size());
        // The hit is reported ready with the source key, the resource disk cache as data source,
        // and the matched key as attempted key.
        assertEquals("ready", reported.get(0)[0]);
        assertEquals(source, reported.get(0)[1]);
        assertEquals(DataSource.RESOURCE_DISK_CACHE, reported.get(0)[2]);
        assertEquals(hit, reported.get(0)[3]);

        // With the file deleted the key still resolves, but loading its data fails, and the
        // failure is reported with the same key and data source.
        assertTrue(cached.delete());
        new DataCacheGenerator(helper, callback).startNext();
        assertEquals("failed", reported.get(1)[0]);
        assertEquals(hit, reported.get(1)[1]);
        assertEquals(DataSource.RESOURCE_DISK_CACHE, reported.get(1)[2]);

        // An empty cache leaves nothing to try, so startNext returns false.
        disk.clear();
        assertFalse(new DataCacheGenerator(helper, callback).startNext());
    }

    @Test
    public void keysAreEqualForEqualInputsAndCacheKeysIgnoreANegativeWidth() {
        Map<Class<?>, Transformation<?>> transformations = Collections.emptyMap();
        Options options = new Options();
        EngineKeyFactory factory = new EngineKeyFactory();
        // Keys built from equal inputs are equal and hash alike; changing the width from 10 to 11
        // makes them differ.
        LoadKey key = factory.buildKey("m", new ObjectKey("s"), 10, 20, transformations, Bitmap.class, Drawable.class, options);
        assertEquals(key, factory.buildKey("m", new ObjectKey("s"), 10, 20, transformations, Bitmap.class, Drawable.class, options));
        assertEquals(key.hashCode(), factory.buildKey("m", new ObjectKey("s"), 10, 20, transformations, Bitmap.class, Drawable.class, options).hashCode());
        assertNotEquals(key, factory.buildKey("m", new ObjectKey("s"), 11, 20, transformations, Bitmap.class, Drawable.class, options));

        assertEquals(new CacheKey("a", 10, 5), new CacheKey("a", 10, 5));
        assertNotEquals(new CacheKey("a", 10, 5), new CacheKey("a", 11, 5));
        // A width of -1 is left out of CacheKey equality and hashing, so it matches any width,
        // while the height still has to match.
        assertEquals(new CacheKey("a", -1, 5), new CacheKey("a", 11, 5));
        assertEquals(new CacheKey("a", -1, 5).hashCode(), new CacheKey("a", 11, 5).hashCode());
        assertNotEquals(new CacheKey("a", -1, 5), new CacheKey("a", 11, 6));
    }

    private static ImageView coverOf(RecyclerView list) {
        // Measuring with unspecified specs and laying out at 1080 by 1920 makes the layout manager
        // create rows, so position 0 has a view.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(0).findViewById(R.id.videoCoverImageView);
    }

    /** The options of the Glide request that an image view shows. */
    private static BaseRequestOptions<?> options(ImageView view) throws Exception {
        Object request = view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        // The request keeps its options in a private requestOptions field, read by reflection.
        Field field = request.getClass().getDeclaredField("requestOptions");
        field.setAccessible(true);
        return (BaseRequestOptions<?>) field.get(request);
    }

    @SuppressWarnings("unchecked")
    private static <T> Transformation<Bitmap> unit() {
        return (Transformation<Bitmap>) (Transformation<?>) UnitTransformation.get();
    }

    /** What a fetcher hands its callback: the data, or the exception it failed with. */
    private static Object load(DataFetcher<?> fetcher) {
        // The result is read right after loadData returns, so this works only for fetchers that
        // call back before returning, as the ones tested here do.
        Object[] result = new Object[1];
        fetcher.loadData(Priority.NORMAL, new DataFetcher.DataCallback<Object>() {
            @Override
            public void onDataReady(Object data) {
                result[0] = data;
            }

            @Override
            public void onLoadFailed(@NonNull Exception e) {
                result[0] = e;
            }
        });
        return result[0];
    }

    /**
     * Fake disk cache: get records each key it is asked for and answers from the map, null for
     * absent keys; put, delete and clear do nothing, so the cache never changes during a test.
     */
    private static DiskCache cache(Map<Key, File> disk, List<Key> asked) {
        return new DiskCache() {
            @Override
            public File get(Key key) {
                asked.add(key);
                return disk.get(key);
            }

            @Override
            public void put(Key key, Writer writer) {
            }

            @Override
            public void delete(Key key) {
            }

            @Override
            public void clear() {
            }
        };
    }

    /**
     * Minimal provider that serves the static file read-only; other operations return empty
     * results.
     */
    public static class FilesProvider extends ContentProvider {
        /**
         * Static so the test can swap or clear the file on the instance Robolectric created; null
         * makes openFile return null, the failure path tested above.
         */
        static File file;

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return file == null ? null : ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
