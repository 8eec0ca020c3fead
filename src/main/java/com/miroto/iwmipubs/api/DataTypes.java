package com.miroto.iwmipubs.api;

/**
 * Holds request parameter types. SearchAPIParam's strings must be non-null because SearchAPI
 * URL-encodes each one.
 */
public class DataTypes
{
    // Parameter for calling Search API
    public static class SearchAPIParam
    {
        public int startCount; // Sent as the "start" parameter of the search request
        public int itemsPerPage; // Number of items to return, sent as the "rows" parameter
        public String field; // The field value
        public String value; // query value
        public String owner; // Sent as the "owner" parameter of the search request
    }

}
