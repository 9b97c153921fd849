/*
 * Builds one viewer page from its argument bundle: the title and caption text, a caption panel,
 * and the photo. The panel's visibility is kept in captionsVisible. The photo comes from
 * ImageCache or is loaded by an ImageLoadTask that matches it by view tag. The cache comes from
 * newInstance, or from getInstance when the system recreates the fragment without it.
 */
package com.mivorio.dev518376.app490353;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo, its title and its caption.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_PHOTO_PATH = "photoPath";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_VISIBLE = "captionsVisible";

    private ImageCache imageLoader;
    private boolean captionsVisible;
    private View captionPanel;

    public static PhotoViewerFragment newInstance(String photoPath, String title, String caption,
            boolean captionsVisible, ImageCache imageLoader) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PHOTO_PATH, photoPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
        fragment.setArguments(args);
        // Set as a plain field rather than an argument, so it is lost on re-creation; onCreate
        // fills it in again.
        fragment.imageLoader = imageLoader;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here; from then on setCaptionVisible owns the value, even while no view
        // exists.
        captionsVisible = getArguments().getBoolean(ARG_CAPTIONS_VISIBLE);
        if (imageLoader == null) {
            // a page re-created by the system gets the app's cache again
            imageLoader = ImageCache.getInstance(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        Bundle args = getArguments();
        ((TextView) view.findViewById(R.id.photoTitle)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.photoCaption)).setText(args.getString(ARG_CAPTION));
        captionPanel = view.findViewById(R.id.captionPanel);
        // Applies the stored state without animation, so a freshly built page shows it at once.
        setCaptionVisible(captionsVisible, false);

        ImageView photo = (ImageView) view.findViewById(R.id.photo);
        String path = args.getString(ARG_PHOTO_PATH);
        // The tag must be set before getDrawable, because the task it may start checks the tag to
        // decide whether to show its result.
        photo.setTag(path);
        BitmapDrawable cachedImage = imageLoader.getDrawable(path, new ImageLoadTask(photo, path));
        if (cachedImage != null) {
            photo.setImageDrawable(cachedImage);
            // On a cache hit the image is shown at once and the tag is cleared, so a late result
            // for this path leaves the view alone.
            photo.setTag(null);
        }
        // a long press opens the screen's context menu
        registerForContextMenu(photo);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped along with the view, so setCaptionVisible only records the state until a new
        // view exists.
        captionPanel = null;
    }

    public void setCaptionVisible(boolean visible, boolean animated) {
        captionsVisible = visible;
        if (captionPanel == null) {
            return;
        }
        captionPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (animated) {
            // Fades from 0 to 1 when showing and from 1 to 0 when hiding, over 300 ms.
            AlphaAnimation fade = new AlphaAnimation(visible ? 0f : 1f, visible ? 1f : 0f);
            fade.setDuration(300);
            captionPanel.startAnimation(fade);
        }
    }
}
