/*
 * Lets MultiType item binders use data-binding layouts. onCreateViewHolder inflates the subclass's
 * layout into a binding and wraps its root in a holder. onBindViewHolder gets the binding back
 * from that root, hands it to the subclass's bind, then flushes it. The holder stores no binding
 * and looks it up from its item view each time.
 */
package im.fenqi.common.base.multitype;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import me.drakeet.multitype.ItemViewBinder;

public abstract class BaseBindingViewBinder<B extends ViewDataBinding, T> extends ItemViewBinder<T, BaseBindingViewBinder.BindingViewHolder<B>> {
    
    /**
     * Provides the layout id of this binder.
     *
     * @return the layout id.
     */
    protected abstract int getLayoutId();
    
    
    @Override
    protected BindingViewHolder<B> onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // The attach flag is false because RecyclerView adds item views to the parent itself.
        return createHolder(DataBindingUtil.inflate(inflater, getLayoutId(), parent, false));
    }
    
    protected BindingViewHolder<B> createHolder(B binding) {
        return new BindingViewHolder<>(binding);
    }
    
    @Override
    protected void onBindViewHolder(BindingViewHolder<B> holder, T item) {
        B dataBinding = holder.getDataBinding();
        bind(holder, dataBinding, item);
        // Flushing here applies the values at once, so a recycled row does not show its old item
        // until the next frame.
        dataBinding.executePendingBindings();
    }
    
    protected abstract void bind(BindingViewHolder<B> holder, B binding, T item);
    
    public static class BindingViewHolder<B extends ViewDataBinding> extends RecyclerView.ViewHolder {
        
        
        public BindingViewHolder(B binding) {
            super(binding.getRoot());
        }
        
        public Context getContext() {
            return itemView.getContext();
        }
        
        public B getDataBinding() {
            return DataBindingUtil.getBinding(itemView);
        }
        
    }
    
}
