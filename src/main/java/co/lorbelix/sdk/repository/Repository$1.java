package co.lorbelix.sdk.repository;
