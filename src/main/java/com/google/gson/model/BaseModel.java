package com.google.gson.model;

/**
 * Base class for model classes.
 * Model fields are annotated with the names used in the server response.
 */
public class BaseModel {
}
