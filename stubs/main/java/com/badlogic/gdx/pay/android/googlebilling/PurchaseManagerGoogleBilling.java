// Stand-in for gdx-pay's Google Play Billing backend (gdx-pay-android-googlebilling, not served
// here): implements gdx-pay's real PurchaseManager. Nobody pays on this phone, so a purchase is
// canceled, unless a test has approved the identifier (approveForTest). There is no store price
// list, so getInformation throws and the game shows its own prices. Callbacks run on the main
// thread, after the call returns.
package com.badlogic.gdx.pay.android.googlebilling;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.badlogic.gdx.pay.FetchItemInformationException;
import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.InvalidItemException;
import com.badlogic.gdx.pay.Offer;
import com.badlogic.gdx.pay.OfferType;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class PurchaseManagerGoogleBilling implements PurchaseManager
{
    // The store account, for the life of the process (a new Application starts it fresh):
    // identifiers it pays for, consumables already delivered and used up, orders so far.
    private static Application owner;
    private static final Set<String> paid = new LinkedHashSet<>();
    private static final Set<String> consumed = new LinkedHashSet<>();
    private static int orders;

    private static void sync()
    {
        Application current = ActivityThread.currentApplication();
        if(current != owner) { owner = current; paid.clear(); consumed.clear(); orders = 0; }
    }

    /**
     * TEST-ONLY: marks identifier as paid by the player's store account, so that purchase() pays
     * (a new order each time) and purchaseRestore() returns it. Main code must never call this.
     */
    public static synchronized void approveForTest(String identifier)
    {
        sync();
        paid.add(identifier);
        consumed.remove(identifier);
    }

    private PurchaseObserver observer;
    private PurchaseManagerConfig config;
    private boolean installed;

    /**
     * The activity is ignored in this stub; the gdx-pay backend builds its Play billing client
     * from it.
     */
    public PurchaseManagerGoogleBilling(Activity activity) {}

    @Override
    public String storeName() { return PurchaseManagerConfig.STORE_NAME_ANDROID_GOOGLE; }

    @Override
    public void install(PurchaseObserver observer, PurchaseManagerConfig config, boolean autoFetchInformation)
    {
        this.observer = observer;
        this.config = config;
        System.out.println("billing: install, " + config.getOfferCount() + " offers");
        post(() -> {
            if(this.observer != observer) return;
            installed = true;
            observer.handleInstall();
        });
    }

    @Override
    public boolean installed() { return installed; }

    @Override
    public void dispose()
    {
        if(observer != null) System.out.println("billing: disposed");
        observer = null;
        config = null;
        installed = false;
    }

    @Override
    public Information getInformation(String identifier)
    {
        throw new FetchItemInformationException("no store price list on this phone: " + identifier);
    }

    @Override
    public void purchase(String identifier)
    {
        if(!installed) throw new IllegalStateException("billing: not installed");
        PurchaseObserver o = observer;
        Offer offer = config.getOffer(identifier);
        if(offer == null)
        {
            System.out.println("billing: purchase " + identifier + " -> unknown item");
            post(() -> o.handlePurchaseError(new InvalidItemException(identifier)));
            return;
        }
        Transaction transaction;
        synchronized(PurchaseManagerGoogleBilling.class)
        {
            sync();
            // An identifier that was not approved is reported canceled at once here, whereas the
            // gdx-pay backend opens Google Play's purchase screen.
            if(!paid.contains(identifier))
            {
                System.out.println("billing: purchase " + identifier + " -> canceled");
                post(o::handlePurchaseCanceled);
                return;
            }
            transaction = transaction(identifier);
            if(offer.getType() == OfferType.CONSUMABLE) consumed.add(identifier);
        }
        System.out.println("billing: purchase " + identifier + " -> paid, order " + transaction.getOrderId());
        post(() -> o.handlePurchase(transaction));
    }

    @Override
    public void purchaseRestore()
    {
        if(!installed) throw new IllegalStateException("billing: not installed");
        PurchaseObserver o = observer;
        List<Transaction> owned = new ArrayList<>();
        synchronized(PurchaseManagerGoogleBilling.class)
        {
            sync();
            for(String identifier : paid)
            {
                if(consumed.contains(identifier)) continue;
                owned.add(transaction(identifier));
                Offer offer = config.getOffer(identifier);
                if(offer != null && offer.getType() == OfferType.CONSUMABLE) consumed.add(identifier);
            }
        }
        List<String> names = new ArrayList<>();
        for(Transaction t : owned) names.add(t.getIdentifier());
        System.out.println("billing: restore -> " + names);
        post(() -> o.handleRestore(owned.toArray(new Transaction[0])));
    }

    private Transaction transaction(String identifier)
    {
        Transaction transaction = new Transaction();
        transaction.setIdentifier(identifier);
        transaction.setStoreName(storeName());
        transaction.setOrderId(String.format("GPA.0000-0000-0000-%05d", ++orders));
        transaction.setPurchaseTime(new Date());
        return transaction;
    }

    private static void post(Runnable runnable) { new Handler(Looper.getMainLooper()).post(runnable); }
}
