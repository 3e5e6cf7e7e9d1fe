/*
 * Wires the share screen's seven tap targets to ShareFragment.shareMessage. bind looks up each
 * view by id in the inflated layout and gives it a debouncing listener that passes the tapped view
 * on, so shareMessage can tell the targets apart by id. Every lookup is required, so a layout
 * missing any of these ids fails when bind runs rather than at the first tap. unbind has nothing
 * to release, because no view is stored on the target.
 */
package com.zalsaria.applock.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalsaria.applock.R;

public class ShareFragment$$ViewBinder<T extends ShareFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent, and the quoted text names the bound method in
    // that error message.
    view = finder.findRequiredView(source, R.id.txt_share_sms, "method 'shareMessage'");
    // The debouncing listener ignores a second tap that arrives before the first one's handling is
    // released, so a fast double tap is handled once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareMessage(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ic_share_fb, "method 'shareMessage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareMessage(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ic_share_google, "method 'shareMessage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareMessage(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ic_share_gmail, "method 'shareMessage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareMessage(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ic_share_twitter, "method 'shareMessage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareMessage(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ic_share_whatsapp, "method 'shareMessage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareMessage(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ic_share_more, "method 'shareMessage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareMessage(p0);
      }
    });
  }

  /**
   * No fields are bound on the target, so there is nothing to reset here.
   */
  @Override
  public void unbind(T target) {
  }
}
