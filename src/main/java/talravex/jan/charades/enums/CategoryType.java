/*
 * Catalogue of word categories, pairing each constant with a name string resource and an image
 * drawable resource; getCategory turns a name string back into a constant, falling back to
 * Unknown.
 */
package talravex.jan.charades.enums;

import talravex.jan.charades.R;

/**
 * The constant names matter, because getCategory matches on them and the upload dialog passes them
 * through fragment arguments via name().
 */
public enum CategoryType {
    Activity(R.string.category_activity, R.drawable.category_activity),
    Actor(R.string.category_actor, R.drawable.category_actor),
    Actress(R.string.category_actress, R.drawable.category_actress),
    Animal(R.string.category_animal, R.drawable.category_animal),
    ArtStyle(R.string.category_artstyle, R.drawable.category_artstyle),
    BoardGame(R.string.category_boardgame, R.drawable.category_boardgame),
    Business(R.string.category_business, R.drawable.category_business),
    Celebrity(R.string.category_celebrity, R.drawable.category_celebrity),
    City(R.string.category_city, R.drawable.category_city),
    ComputerGame(R.string.category_computergame, R.drawable.category_computergame),
    Country(R.string.category_country, R.drawable.category_country),
    Drink(R.string.category_drink, R.drawable.category_drink),
    Fairytale(R.string.category_fairytale, R.drawable.category_fairytale),
    Firm(R.string.category_firm, R.drawable.category_firm),
    Food(R.string.category_food, R.drawable.category_food),
    Football(R.string.category_football, R.drawable.category_football),
    Hockey(R.string.category_hockey, R.drawable.category_hockey),
    Holiday(R.string.category_holiday, R.drawable.category_holiday),
    Instrument(R.string.category_instrument, R.drawable.category_instrument),
    Internet(R.string.category_internet, R.drawable.category_internet),
    Job(R.string.category_job, R.drawable.category_job),
    Literature(R.string.category_literature, R.drawable.category_literature),
    Monarch(R.string.category_monarch, R.drawable.category_monarch),
    Monument(R.string.category_monument, R.drawable.category_monument),
    Movie(R.string.category_movie, R.drawable.category_movie),
    Music(R.string.category_music, R.drawable.category_music),
    MusicBand(R.string.category_musicband, R.drawable.category_musicband),
    NationalHoliday(R.string.category_nationalholiday, R.drawable.category_nationalholiday),
    Nature(R.string.category_nature, R.drawable.category_nature),
    Painter(R.string.category_painter, R.drawable.category_painter),
    President(R.string.category_president, R.drawable.category_president),
    Radio(R.string.category_radio, R.drawable.category_radio),
    Rapper(R.string.category_rapper, R.drawable.category_rapper),
    Series(R.string.category_series, R.drawable.category_series),
    Singer(R.string.category_singer, R.drawable.category_singer),
    Song(R.string.category_song, R.drawable.category_song),
    Sport(R.string.category_sport, R.drawable.category_sport),
    SportsMan(R.string.category_sportsman, R.drawable.category_sportsman),
    Symbol(R.string.category_symbol, R.drawable.category_symbol),
    Television(R.string.category_television, R.drawable.category_television),
    Writer(R.string.category_writer, R.drawable.category_writer),
    Youtube(R.string.category_youtube, R.drawable.category_youtube),
    /**
     * The fallback constant: getCategory returns it for any unmatched name, and the upload dialog
     * uses its name as the default when the type argument is absent.
     */
    Unknown(R.string.category_unknown, R.drawable.category_unknown);

    /**
     * Declared before nameId, but the constructor takes nameId first, so each new constant must
     * list the string resource before the drawable.
     */
    private final int imgId;
    private final int nameId;

    /**
     * The order of the arguments is name string then image drawable, matching every constant
     * above; swapping them would show an image ID where text is expected.
     */
    CategoryType(int nameId, int imgId) {
        this.nameId = nameId;
        this.imgId = imgId;
    }

    public int getImgId() {
        return imgId;
    }

    public int getNameId() {
        return nameId;
    }

    /**
     * Case-insensitive scan over all constant names, so "movie", "Movie" and "MOVIE" all return
     * Movie. A null or unmatched input falls through to Unknown, because equalsIgnoreCase returns
     * false for null rather than throwing. Renaming a constant changes which stored strings still
     * resolve, and old values would then map to Unknown.
     */
    public static CategoryType getCategory(String type){
        for(CategoryType category: values()) {
            if(category.name().equalsIgnoreCase(type))
                return category;
        }

        return Unknown;
    }
}
