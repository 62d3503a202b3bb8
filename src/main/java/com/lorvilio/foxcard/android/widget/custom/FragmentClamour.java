package com.lorvilio.foxcard.android.widget.custom;

/**
 * 名片正/背面页Fragment的基类
 * Base of the pages shown in the card detail pager (FacadeFragment, BackFragment). Through
 * FragmentEvent it is a support Fragment bound to a host that implements
 * FragmentEvent.OnEventListener; the pages build their own views in onCreateView.
 */
public class FragmentClamour extends FragmentEvent {

}
