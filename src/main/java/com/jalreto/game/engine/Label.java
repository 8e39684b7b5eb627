package com.jalreto.game.engine;

import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.ArrayList;

/**
 * Text drawn with its Painter. Align 0 = centre, 1 = left/top, 2 = right/bottom, inside the box
 * [x, x+w] x [y, y+h], or about the point x / y where w / h is 0.
 */
public class Label extends GameObject {
    private String text = "";
    private Painter painter = new Painter();
    private boolean wordWrap;
    private byte verticalAlign, horizontalAlign;
    private int interline;

    public void setText(String text) {
        this.text = text;
    }

    public void setText(int resId) {
        setText(Game.getResString(resId));
    }

    public String getText() {
        return text;
    }

    public void setTypeface(Typeface face) {
        painter.setFontFace(face);
    }

    public void setPainter(Painter painter) {
        this.painter = painter;
    }

    public Painter getPainter() {
        return painter;
    }

    public void setColor(int color) {
        painter.setFontColor(color);
    }

    public void setSize(float size) {
        painter.setFontSize(size);
    }

    public void setWordWrap(boolean wrap) {
        wordWrap = wrap;
    }

    public void setVerticalAlign(byte align) {
        verticalAlign = align;
    }

    public void setHorizontalAlign(byte align) {
        horizontalAlign = align;
    }

    // pixels added between lines
    public void setInterline(int pixels) {
        interline = pixels;
    }

    @Override
    public void onAction() {
    }

    @Override
    public void onRender() {
        if (!visible) {
            return;
        }
        ArrayList<String> lines = lines();
        Paint.FontMetrics fm = painter.getFontMetrics();
        float lineH = fm.descent - fm.ascent;
        float total = lines.size() * lineH + (lines.size() - 1) * interline;

        float top = align(verticalAlign, y, h, total);

        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            float left = align(horizontalAlign, x, w, painter.getTextWidth(line));
            painter.draw(line, left, top + i * (lineH + interline) - fm.ascent);
        }
    }

    // where content of the given size starts, aligned in [start, start+box], or about start where
    // box is 0
    private static float align(byte align, float start, float box, float size) {
        if (align == 1) {
            return start;
        } else if (align == 2) {
            return (box > 0 ? start + box : start) - size;
        }
        return (box > 0 ? start + box / 2 : start) - size / 2;
    }

    // the text split at '\n', and at spaces to fit w when word wrap is on
    private ArrayList<String> lines() {
        ArrayList<String> out = new ArrayList<String>();
        for (String para : text.split("\n", -1)) {
            if (!wordWrap || w <= 0) {
                out.add(para);
                continue;
            }
            String line = "";
            for (String word : para.split(" ")) {
                String next = line.isEmpty() ? word : line + " " + word;
                if (!line.isEmpty() && painter.getTextWidth(next) > w) {
                    out.add(line);
                    line = word;
                } else {
                    line = next;
                }
            }
            out.add(line);
        }
        return out;
    }
}
