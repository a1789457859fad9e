/*
 * Keeps fixed tables of FreeMarker names as public static string arrays with no methods: one array
 * of directive names, two of built-in names, and four that start empty. Other code reads the
 * arrays directly, so the array a name sits in is the only grouping recorded. A name can sit in
 * more than one array; "switch" is both a directive and a built-in function, so a search across
 * arrays can match it twice.
 */
package com.melrora.language.freemarker.psi;

/**
 * Known FreeMarker directive and built-in names.
 */
@SuppressWarnings({"unused", "UnusedDeclaration"})
public class MacroFunctionNames {

    // Directive names are written without a leading "#" and are not sorted, so a lookup must scan
    // the array or copy it into a set. A binary search would not work on it.
    public static String[] MACRO_DIRECTIVE = {"if", "else", "elseif", "assign", "list", "include", "items", "sep", "break", "import", "macro", "continue", "local"
            , "nested", "return", "noautoesc", "noparse", "nt", "outputformat", "setting", "stop", "switch", "case", "default", "t", "lt", "rt", "visit", "recurse",
            "fallback", "global", "function", "ftl", "flush", "compress", "autoesc", "attempt", "recover"};

    // This array and the three below start empty, so a search over any of them finds nothing.
    public static String[] FUNCTION_HTML = {};

    public static String[] MACRO_PLACEHOLDER = {};

    public static String[] FUNCTION_PLACEHOLDER = {};

    public static String[] FUNCTION_PLACEHOLDERE_2 = {};

    // Built-in names are written as they follow "?" in a template, for example "upper_case" in
    // x?upper_case, with no parentheses.
    public static String[] FTL_BUILT_INS = {
            "boolean", "cap_first", "capitalize", "date", "time", "datetime", "esc", "groups", "html", "j_string", "js_string", "json_string", "length"
            , "lower_case", "no_esc", "number", "rtf", "string", "trim", "uncap_first", "upper_case", "url", "url_path", "word_list", "xhtml", "xml"
            , "abs", "c", "is_infinite", "is_nan", "lower_abc", "round", "floor", "ceiling", "upper_abc"
            , "date_if_unknown", "time_if_unknown", "datetime_if_unknown", "iso"
            , "first", "last", "min", "max", "reverse", "size", "sort", "keys", "values", "ancestors", "children", "node_name", "next_sibling", "node_namespace"
            , "node_type", "parent", "previous_sibling", "root", "counter", "has_next", "index", "is_even_item", "is_first", "is_last", "is_odd_item"
            , "item_parity", "item_parity_cap", "api", "has_api", "byte", "double", "float", "int", "long", "short", "eval", "has_content", "interpret"
            , "markup_string", "namespace", "new", "number_to_date", "number_to_time", "number_to_datetime", "sequence"
            , "is_string", "is_number", "is_boolean", "is_date", "is_date_like", "is_date_only", "is_time", "is_datetime", "is_unknown_date_like", "is_method"
            , "is_transform", "is_macro", "is_hash", "is_hash_ex", "is_sequence", "is_collection", "is_collection_ex", "is_enumerable", "is_indexable"
            , "is_directive", "is_node", "is_markup_output"
    };

    // These names do not overlap FTL_BUILT_INS, so code that wants every built-in must read both
    // arrays.
    public static String[] FTL_BUILT_INS_FUNCTIONS = {
            "contains", "ends_with", "ensure_ends_with", "ensure_starts_with", "index_of", "keep_after", "keep_after_last", "keep_before", "keep_before_last", "chop_linebreak"
            , "last_index_of", "left_pad", "matches", "replace", "right_pad", "remove_beginning", "remove_ending", "split"
            , "starts_with", "substring"
            , "then", "chunk", "join", "seq_contains", "seq_index_of", "seq_last_index_of", "sort_by", "item_cycle"
            , "switch"
            , "absolute_template_name", "with_args"
    };
}
