package com.bririvik.motivational.quotes.fragment;

import com.bririvik.motivational.quotes.AppTestCase;
import com.bririvik.motivational.quotes.R;

import org.junit.Test;

import services.Cons;

/**
 * The README's start, not a test: runs the app under Robolectric the way a device starts it,
 * against the backend stand-in, and prints what the home screen shows.
 * Run with: mvn -q test -Dtest=StartApp
 */
public class StartApp extends AppTestCase {

    @Test
    public void start() {
        QuotesScreenFragment quote = (QuotesScreenFragment) shown(launch());
        waitFor(() -> quote.quotesString != null);
        System.out.println("Backend stand-in: " + Cons.BASE_URL);
        System.out.println("Quote of the day: " + text(quote.getView(), R.id.titleText));
        System.out.println("Message:          " + text(quote.getView(), R.id.quoteText));
        System.out.println("Image:            " + quote.quotesString);
    }
}
