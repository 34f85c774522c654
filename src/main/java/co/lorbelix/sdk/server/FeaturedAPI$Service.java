package co.lorbelix.sdk.server;
