package com.google.gson.taskperformer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonParseException;
import com.google.gson.model.BaseModel;

import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONException;

public class TaskPerformer {

	/**
	 * Shared instance used whenever no extra deserializers are given.
	 */
	private static Gson	sGson	= new Gson();

	public static BaseModel parse(String text, BaseModel model) throws JSONException, JsonParseException {
		// Only the runtime class of the model is used; its field values are ignored and a new
		// object is returned.
		return parse(text, model.getClass(), null);
	}

	/**
	 * @param text
	 *            : Text is the String that will be parsed
	 * @param dataType
	 *            : model class type to parse the response into
	 * @param extra
	 *            : optional deserializers to register for this parse
	 * @return parsed object of Model class
	 * @throws JsonParseException
	 *             if the text cannot be parsed into the given type
	 */
	public static BaseModel parse(String text, Type dataType, Map<Class<?>, JsonDeserializer<?>> extra)
			throws JSONException, JsonParseException {

		Gson gson = sGson;
		// A Gson instance cannot take new adapters, so a separate one is built for each call that
		// has extras.
		if (extra != null && extra.size() != 0) {
			GsonBuilder builder = new GsonBuilder();
			for (Map.Entry<Class<?>, JsonDeserializer<?>> entry : extra.entrySet()) {
				builder.registerTypeAdapter(entry.getKey(), entry.getValue());
			}

			gson = builder.create();
		}

		// Gson returns null for null or empty text, so callers must allow for a null result.
		return gson.fromJson(text, dataType);
	}

	public static BaseModel parse(String text, Type dataType) throws JSONException, JsonParseException {
		return parse(text, dataType, null);
	}

}
