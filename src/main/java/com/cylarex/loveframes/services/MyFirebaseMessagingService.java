/*
 * Handles Firebase Cloud Messaging callbacks. Every incoming message is logged. A message that
 * carries a notification part is shown through the repository, with an intent that opens
 * LaunchActivity. Each newly issued registration token is logged and handed to the repository.
 */
package com.cylarex.loveframes.services;

import android.content.Intent;
import android.net.Uri;

import com.google.firebase.messaging.RemoteMessage;
import com.cylarex.loveframes.LaunchActivity;

import java.util.Map;

import unnamed.BaseMessagingService;
import unnamed.Logger;
import unnamed.MainRepository;

public final class MyFirebaseMessagingService extends BaseMessagingService {
    /**
     * Both callbacks read this through getRepository without a null check, so it must be assigned
     * before a message or a token arrives.
     */
    public MainRepository repository;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Logger.INSTANCE.log(this, "From: " + remoteMessage.getFrom());
        Map<String, String> data = remoteMessage.getData();
        // The data payload is only logged and is never used to build the notification.
        if (!data.isEmpty()) {
            Logger.INSTANCE.log(this, "Message data payload: " + remoteMessage.getData());
        }
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        // A data-only message has no notification part, so handling ends after logging.
        if (notification != null) {
            Logger.INSTANCE.log(this, "Message Notification Body: " + notification.getBody() + " url:"+ notification.getImageUrl());
            MainRepository mainRepository = getRepository();
            String title = notification.getTitle();
            String body = notification.getBody();
            Uri url = notification.getImageUrl();
            Intent intent = new Intent(getApplicationContext(), LaunchActivity.class);
            // Title, body and image URI are passed as read from the notification, and any of them
            // may be null.
            mainRepository.showNotification(title, body, url, intent, 1);
        }
    }

    @Override
    public void onNewToken(String token) {
        Logger.INSTANCE.log(this, "new token generated: " + token);
        // Passes the token on so the repository holds the current one.
        getRepository().setToken(token);
    }

    public final MainRepository getRepository() {
        return this.repository;
    }
}
