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

        float top;
        if (verticalAlign == 1) {
            top = y;
        } else if (verticalAlign == 2) {
            top = (h > 0 ? y + h : y) - total;
        } else {
            top = (h > 0 ? y + h / 2 : y) - total / 2;
        }

        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            float lw = painter.getTextWidth(line);
            float left;
            if (horizontalAlign == 1) {
                left = x;
            } else if (horizontalAlign == 2) {
                left = (w > 0 ? x + w : x) - lw;
            } else {
                left = (w > 0 ? x + w / 2 : x) - lw / 2;
            }
            painter.draw(line, left, top + i * (lineH + interline) - fm.ascent);
        }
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
