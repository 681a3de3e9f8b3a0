package app.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.slider.SliderItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.smarteist.autoimageslider.SliderViewAdapter;

import imageutil.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import maa.orenji.photo_collage_photo_editor.R;

import manager.RequestManagerRetriever;

import request.BaseRequestOptions;

import scale.ScaleStrategy;
import scale.ScaleTransformation;

/**
 * Slides come from the public items list, which starts empty. The constructor's context is not
 * kept.
 */
public class SliderAdapter extends SliderViewAdapter {
    public List<SliderItem> items = new ArrayList<SliderItem>();

    public SliderAdapter(Context context) {
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public static class SliderViewHolder extends SliderViewAdapter.ViewHolder {
        public ImageView imageView;

        public View itemView;

        public SliderViewHolder(View view) {
            super(view);
            this.imageView = (ImageView) view.findViewById(R.id.iv_auto_image_slider);
            this.itemView = view;
        }
    }

    /**
     * Picks a request manager whose lifecycle matches the nearest owner of the view, then loads
     * the slide's resource.
     */
    @Override
    public void onBindViewHolder(SliderViewAdapter.ViewHolder viewHolder, int position) {
        SliderViewHolder sliderViewHolder = (SliderViewHolder) viewHolder;
        SliderItem sliderItem = this.items.get(position);
        View view = sliderViewHolder.itemView;
        RequestManagerRetriever retriever = Glide.getRetriever(view.getContext());
        Objects.requireNonNull(retriever);
        RequestManager requestManager;
        // On a background thread, no lifecycle owner can be used, so the application context is
        // used.
        if (Util.isOnBackgroundThread()) {
            requestManager = retriever.get(view.getContext().getApplicationContext());
        } else {
            // This message fires only if the view has no context.
            Objects.requireNonNull(view.getContext(), "Unable to obtain a request manager for a view without a Context");
            Activity activity = RequestManagerRetriever.findActivity(view.getContext());
            if (activity != null) {
                if (activity instanceof FragmentActivity) {
                    FragmentActivity fragmentActivity = (FragmentActivity) activity;
                    // Cleared before and after each lookup so that the shared map never holds
                    // views from an earlier call.
                    retriever.tempViewToSupportFragment.clear();
                    RequestManagerRetriever.findAllSupportFragmentsWithViews(fragmentActivity.getSupportFragmentManager().getFragments(), retriever.tempViewToSupportFragment);
                    View content = fragmentActivity.findViewById(android.R.id.content);
                    Fragment fragment = null;
                    // walk up the view tree until a view that belongs to a fragment is found
                    for (; !view.equals(content); view = (View) view.getParent()) {
                        // The walk stops at the content view, at a fragment's view, or when the
                        // parent is not a View.
                        fragment = retriever.tempViewToSupportFragment.getOrDefault(view, null);
                        if (fragment != null || !(view.getParent() instanceof View)) {
                            break;
                        }
                    }
                    retriever.tempViewToSupportFragment.clear();
                    if (fragment != null) {
                        Objects.requireNonNull(fragment.getContext(),
                                "You cannot start a load on a fragment before it is attached or after it is destroyed");
                        // A fragment's lifecycle is used only on the main thread. Otherwise the
                        // application context is used.
                        if (Util.isOnBackgroundThread()) {
                            requestManager = retriever.get(fragment.getContext().getApplicationContext());
                        } else {
                            // Registered only when the fragment has an activity; the child manager
                            // scopes the request to this fragment.
                            if (fragment.getLifecycleActivity() != null) {
                                retriever.frameWaiter.registerSelf(fragment.getLifecycleActivity());
                            }
                            FragmentManager childFragmentManager = fragment.getChildFragmentManager();
                            requestManager = retriever.supportFragmentGet(fragment.getContext(), childFragmentManager, fragment, fragment.isVisible());
                        }
                    } else {
                        requestManager = retriever.get(fragmentActivity);
                    }
                } else {
                    // Same lookup as above, for activities that are not FragmentActivity, using
                    // platform fragments.
                    retriever.tempViewToFragment.clear();
                    retriever.findAllFragmentsWithViews(activity.getFragmentManager(), retriever.tempViewToFragment);
                    View content = activity.findViewById(android.R.id.content);
                    android.app.Fragment fragment = null;
                    for (; !view.equals(content); view = (View) view.getParent()) {
                        fragment = retriever.tempViewToFragment.getOrDefault(view, null);
                        if (fragment != null || !(view.getParent() instanceof View)) {
                            break;
                        }
                    }
                    retriever.tempViewToFragment.clear();
                    if (fragment == null) {
                        requestManager = retriever.get(activity);
                    } else {
                        // Unlike the support path, a detached platform fragment throws instead of
                        // falling back.
                        if (fragment.getActivity() == null) {
                            throw new IllegalArgumentException("You cannot start a load on a fragment before it is attached");
                        }
                        if (!Util.isOnBackgroundThread()) {
                            if (fragment.getActivity() != null) {
                                retriever.frameWaiter.registerSelf(fragment.getActivity());
                            }
                            android.app.FragmentManager childFragmentManager = fragment.getChildFragmentManager();
                            requestManager = retriever.fragmentGet(fragment.getActivity(), childFragmentManager, fragment, fragment.isVisible());
                        } else {
                            requestManager = retriever.get(fragment.getActivity().getApplicationContext());
                        }
                    }
                }
            } else {
                // A context with no activity behind it uses the application's lifecycle.
                requestManager = retriever.get(view.getContext().getApplicationContext());
            }
        }
        Integer id = sliderItem.resourceId;
        Objects.requireNonNull(requestManager);
        BaseRequestOptions imageRequest = new RequestBuilder<>(requestManager.glide, requestManager, Drawable.class, requestManager.context).load(id);
        Objects.requireNonNull(imageRequest);
        // Scaling is optional, so a resource that cannot be transformed still loads.
        BaseRequestOptions scaledRequest = imageRequest.optionalTransform(ScaleStrategy.DEFAULT, new ScaleTransformation());
        // Marks the request as having no transform other than scaling.
        scaledRequest.isScaleOnlyOrNoTransform = true;
        ((RequestBuilder) scaledRequest).into(sliderViewHolder.imageView);
        // The listener is replaced on every bind, so recycled holders never keep an older one.
        sliderViewHolder.itemView.setOnClickListener(new NoOpClickListener(this));
    }


}
