/*
 * Part of the RongCloud IM stand-in (the app reaches it through
 * conversationListConfig().getProviderManager() and ConversationListAdapter.mProviderManager): an
 * ordered list of item providers; an item is drawn by the first provider that claims it, else by
 * the default provider. The view type of an item is its provider's position.
 */
package io.rong.imkit.widget.adapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ProviderManager<T> {

    private final List<IViewProvider<T>> providers = new CopyOnWriteArrayList<>();
    private IViewProvider<T> defaultProvider;

    public ProviderManager() {
    }

    public ProviderManager(IViewProvider<T> defaultProvider) {
        this.defaultProvider = defaultProvider;
    }

    public void addProvider(IViewProvider<T> provider) {
        if (provider != null) {
            providers.add(provider);
        }
    }

    /** Puts the new provider where a provider of exactly the old class was; appends it otherwise. */
    public void replaceProvider(Class<?> oldProviderClass, IViewProvider<T> provider) {
        if (provider == null) {
            return;
        }
        for (int i = 0; i < providers.size(); i++) {
            if (providers.get(i).getClass() == oldProviderClass) {
                providers.set(i, provider);
                return;
            }
        }
        providers.add(provider);
    }

    public void removeProvider(Class<?> providerClass) {
        for (IViewProvider<T> provider : providers) {
            if (provider.getClass() == providerClass) {
                providers.remove(provider);
            }
        }
    }

    public void setDefaultProvider(IViewProvider<T> provider) {
        defaultProvider = provider;
    }

    public List<IViewProvider<T>> getProviders() {
        return new ArrayList<>(providers);
    }

    /** The view type for the item: the index of its provider, or the size for the default one. */
    public int getProviderIndex(T item) {
        for (int i = 0; i < providers.size(); i++) {
            if (providers.get(i).isItemViewType(item)) {
                return i;
            }
        }
        return providers.size();
    }

    public IViewProvider<T> getProvider(T item) {
        for (IViewProvider<T> provider : providers) {
            if (provider.isItemViewType(item)) {
                return provider;
            }
        }
        return defaultProvider;
    }

    public IViewProvider<T> getProvider(int viewType) {
        if (viewType >= 0 && viewType < providers.size()) {
            return providers.get(viewType);
        }
        return defaultProvider;
    }
}
